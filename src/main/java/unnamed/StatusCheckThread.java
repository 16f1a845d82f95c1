/*
 * Uploads the activity's advert JSON to AppConfig.statusUrl when an ad click is pending and no
 * upload is running. The UI handler then gets 106 when the reply contains "success" and 107 for
 * any other non-empty reply. An empty or null reply sends nothing.
 */
package unnamed;

import android.text.TextUtils;

import com.mall.common.component.activity.MainHorizontalActivity;

public class StatusCheckThread extends Thread {

	MainHorizontalActivity activity;

	public StatusCheckThread(
			MainHorizontalActivity mainHorizontalActivity) {
		this.activity = mainHorizontalActivity;
	}

	@Override
	public void run() {
		if (!MainHorizontalActivity.isUploading(activity)
				&& MainHorizontalActivity.hasAdClick(activity)) {
			// The flag is set before the request and cleared after it, so a thread that checks it
			// during the request skips the upload.
			MainHorizontalActivity.setUploading(activity, true);
			String result = NetworkRequest.requestData(activity.mContext,
					AppConfig.statusUrl,
					MainHorizontalActivity.getAdvertJson(activity));
			if (!TextUtils.isEmpty(result)) {
				if (result.contains("success")) {
					MainHorizontalActivity.getUiHandler(activity).sendEmptyMessage(106);
				} else {
					MainHorizontalActivity.getUiHandler(activity).sendEmptyMessage(107);
				}
			}
			// The flag is cleared whether or not a message was sent.
			MainHorizontalActivity.setUploading(activity, false);
		}
	}
}
