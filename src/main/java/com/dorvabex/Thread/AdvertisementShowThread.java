/*
 * Reports that an ad was shown by sending a GET to the show URL with the app id, ad id and device
 * id, then tells the caller's Handler how it went. After start(), run() posts
 * SHOW_ADVERTISEMENT_SUCCESS with the raw body in msg.obj, or SHOW_ADVERTISEMENT_FAIL when nothing
 * came back, and finally shuts down the HTTP client.
 */
package com.dorvabex.Thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.dorvabex.Glob;

public class AdvertisementShowThread extends BaseRequstThread {

	Handler mHandler;
	Context mContext;
	String madid;
	String mdeviceid;

	public AdvertisementShowThread(Context context, Handler handler, String adid,
			String deviceid) {
		super(context, handler);

		this.mHandler = handler;
		this.mContext = context;
		this.madid = adid;
		this.mdeviceid = deviceid;
	}

	@Override
	public void run() {
		super.run();

		StringBuilder builderShow = new StringBuilder(
				Glob.SHOW_ADVERTISEMENT_URL);
		// madid and mdeviceid go in unencoded; a character that is illegal in a URI makes
		// getDataGet return "" and leads to 10004.
		builderShow.append("?");
		builderShow.append("appid=");
		builderShow.append(Glob.APP_ID);
		builderShow.append("&adid=");
		builderShow.append(madid);
		builderShow.append("&deviceid=");
		builderShow.append(mdeviceid);

		final String res = mParseUtils.getDataGet(builderShow.toString());
		Log.e("ShowThread===", "SUCCESS");
		// The body is passed unparsed; reading it is left to whoever handles the message.
		if (res != null && !TextUtils.isEmpty(res)) {

			Message msg = new Message();
			msg.obj = res;
			msg.what = Glob.SHOW_ADVERTISEMENT_SUCCESS;// 展示成功后的返回码
			mHandler.sendMessage(msg);
		} else {

			mHandler.sendEmptyMessage(Glob.SHOW_ADVERTISEMENT_FAIL);// 展示失败后的返回码
		}

		mParseUtils.disConnet();
	}
}
