/*
 * Asks the ad-state URL about this app id and reports to the Handler, passing the whole response
 * body in msg.obj on success. Only a non-empty body starting with "1" counts as success.
 */
package com.dorvabex.Thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.dorvabex.Glob;

public class AdvertisementStateThread extends BaseRequstThread {

	public AdvertisementStateThread(Context context, Handler handler) {
		super(context, handler);

	}

	@Override
	public void run() {
		super.run();

		StringBuilder buildersRequirement = new StringBuilder(
				Glob.ADVERTISEMENT_STATE);
		buildersRequirement.append("?");
		buildersRequirement.append("appid=").append(Glob.APP_ID);

		final String res = mParseUtils.getDataGet(buildersRequirement
				.toString());

		Log.e("ADVERTISEMENT_STATE===", res + "");
		// A body of "1..." sends ADVERTISEMENT_STATE_SUCCESS. A body of "0", or the "" that
		// getDataGet returns after a failed request, sends ADVERTISEMENT_STATE_FAIL.
		if (res != null && !TextUtils.isEmpty(res) && res.startsWith("1")// 判断是否拿到参数
		) {

			Message msg = new Message();
			msg.obj = res;
			msg.what = Glob.ADVERTISEMENT_STATE_SUCCESS;
			mHandler.sendMessage(msg);
		} else {

			mHandler.sendEmptyMessage(Glob.ADVERTISEMENT_STATE_FAIL);
		}

		mParseUtils.disConnet();
	}

}
