/*
 * Asks AppConfig.versionUrl whether a newer version exists and reports to the UI handler with
 * message 201. Keys that are present and not null overwrite activity.updateUrl, hasNewVersion and
 * message; absent keys keep earlier values. obj is "ok" when the reply is read through, and "bad"
 * when parsing or reading a key throws, as with a null or non-JSON reply. Any field set before a
 * failure stays set.
 */
package unnamed;

import android.os.Message;

import com.mall.common.component.activity.MainHorizontalActivity;

import java.util.HashMap;

import org.json.JSONObject;

public class VersionCheckThread extends Thread {
	
	MainHorizontalActivity activity;

	public VersionCheckThread(
			MainHorizontalActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public void run() {
		HashMap<String, String> params = AppDataParser.buildBaseParams();
		String data = AppDataParser.mapToJson(params);
		String result = NetworkRequest.requestData(activity.mContext, AppConfig.versionUrl, data);
		Message msg = new Message();
		try {
			JSONObject json = new JSONObject(result);
			if (json != null) {
				if (!json.isNull("downloadUrl")) {
					activity.updateUrl = json.getString("downloadUrl");
				}
				if (!json.isNull("hasNewVersion")) {
					activity.hasNewVersion = json.getBoolean("hasNewVersion");
				}
				if (!json.isNull("newVersion")) {
					activity.message = json.getString("newVersion");
				}
			}
			msg.obj = "ok";
		} catch (Exception e) {
			msg.obj = "bad";
		}
		// what is set after the try, so 201 is sent on both success and failure.
		msg.what = 201;
		MainHorizontalActivity.getUiHandler(activity).sendMessage(msg);
	}
}
