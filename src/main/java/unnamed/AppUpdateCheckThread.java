/*
 * Background thread that posts the base parameters to the update-check endpoint and copies
 * downloadUrl, hasNewVersion and newVersion from the JSON reply into the activity's public fields.
 * It then always sends what 201 to the activity's handler, with obj set to "ok" or "bad".
 */
package unnamed;

import android.os.Message;

import com.mall.common.component.activity.FunctionSettingsActivity;

import org.json.JSONObject;

public class AppUpdateCheckThread extends Thread {
	
	private final FunctionSettingsActivity activity;

	public AppUpdateCheckThread(FunctionSettingsActivity functionSettingsActivity) {
		this.activity = functionSettingsActivity;
	}
	
	@Override
	public void run() {
		String data = AppDataParser.mapToJson(AppDataParser.buildBaseParams());
		String jsonStr = NetworkRequest.requestData(activity.mContext, 
				AppConfig.updateCheckUrl, data);
		Message msg = new Message();
		try {
			JSONObject json = new JSONObject(jsonStr);
			if (json != null) {
				if (!json.isNull("downloadUrl")) {
					activity.url = json.getString("downloadUrl");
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
			// Any failure, such as a null or non-JSON reply, reports "bad". Fields copied before
			// the failure keep their new values.
			msg.obj = "bad";
		}
		
		msg.what = 201;
		FunctionSettingsActivity.getHandler(activity).sendMessage(msg);
	}
}
