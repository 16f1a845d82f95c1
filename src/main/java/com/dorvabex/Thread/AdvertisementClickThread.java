/*
 * Sends the ad-click report as a GET request to the click URL, with the app id, ad id and device
 * id as query parameters, and passes the outcome to the caller's Handler. The constructor only
 * stores the ids. start() runs run() on this thread, which sends either a success message carrying
 * the body or an empty failure message, then shuts down the ParseUtils client.
 */
package com.dorvabex.Thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.dorvabex.Glob;

public class AdvertisementClickThread extends BaseRequstThread {
	Handler mHandler;
	Context mContext;
	String madid;
	String mdeviceid;

	public AdvertisementClickThread(Context context, Handler handler,
			String adid, String deviceid) {
		super(context, handler);

		this.mHandler = handler;
		this.mContext = context;
		this.madid = adid;
		this.mdeviceid = deviceid;
	}

	@Override
	public void run() {
		super.run();

		StringBuilder builderclick = new StringBuilder(
				Glob.CLICKE_ADVERTISEMENT_URL);
		// madid and mdeviceid are appended unencoded, so a space makes the URI invalid and leads to
		// 10006.
		builderclick.append("?");
		builderclick.append("appid=");
		builderclick.append(Glob.APP_ID);
		builderclick.append("&adid=");
		builderclick.append(madid);
		builderclick.append("&deviceid=");
		builderclick.append(mdeviceid);

		// getDataGet returns "" rather than throwing on any failure, so the emptiness test below
		// is what turns network or URI errors into CLICKE_ADVERTISEMENT_FAIL.
		final String res = mParseUtils.getDataGet(builderclick.toString());
		Log.e("ClickThread====", "SUCCESS" + res);
		if (res != null && !TextUtils.isEmpty(res)) {

			Message msg = new Message();
			msg.obj = res;
			msg.what = Glob.CLICKE_ADVERTISEMENT_SUCCESS;
			mHandler.sendMessage(msg);
		} else {

			mHandler.sendEmptyMessage(Glob.CLICKE_ADVERTISEMENT_FAIL);
		}

		mParseUtils.disConnet();
	}

}
