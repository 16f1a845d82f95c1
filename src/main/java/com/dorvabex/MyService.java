/*
 * On every start, MyService fills Glob with the values the ad requests need. DEVICE_ID comes from
 * TelephonyManager. APP_ID and the base URL come from the data.json asset when it opens; otherwise
 * APP_ID comes from manifest meta-data. Finally, the four endpoint URLs are rebuilt from whatever
 * ADVERTISEMENT_URL now holds, so the base must be settled first.
 */
package com.dorvabex;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import com.dorvabex.util.ParseUtils;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class MyService extends Service {

	/**
	 * The service works only through start calls and offers no binding.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		
		Glob.DEVICE_ID = tm.getDeviceId();
		
		
		
		InputStream is = null;
		// If the asset is missing, is stays null and the manifest meta-data branch is used
		// instead.
		try {
			is = getResources().getAssets().open("data.json");
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		if (is != null) {
			try {
				JSONObject jsonObject = new JSONObject(ParseUtils.read(is));
				// The keys are literal dotted names. isNull is true both for a missing key and for
				// a JSON null, and either case keeps the default.
				if (!jsonObject.isNull("qyadms.appid")) {
					Glob.APP_ID = jsonObject.getString("qyadms.appid");
				}
				if (!jsonObject.isNull("qyadms.url")) {
					Glob.ADVERTISEMENT_URL = jsonObject.getString("qyadms.url");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			ApplicationInfo ai = null;
			try {
				ai = getPackageManager().getApplicationInfo(getPackageName(),
						PackageManager.GET_META_DATA);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			// Without a meta-data block APP_ID keeps its default.
			if (ai.metaData != null) {
				// The meta-data value is read as an int and turned into text, so 10039 becomes
				// "10039". A missing key reads as 0, giving "0".
				Glob.APP_ID = ai.metaData.getInt("APP_ID") + "";
			}
		}
		// Example: a base of B gives B/ads, B/viewad, B/clickad and B/getappstatus.
		Glob.REQUEST_ADVERTISEMENT_URL = Glob.ADVERTISEMENT_URL + "/ads";
		Glob.SHOW_ADVERTISEMENT_URL = Glob.ADVERTISEMENT_URL + "/viewad";
		Glob.CLICKE_ADVERTISEMENT_URL = Glob.ADVERTISEMENT_URL + "/clickad";
		Glob.ADVERTISEMENT_STATE = Glob.ADVERTISEMENT_URL + "/getappstatus";

	}
}
