/*
 * Runs off the UI thread. It posts the base parameters as JSON to AppConfig.appDataUrl and passes
 * the reply to parseDownloadUrl. It then stores the extracted value as the application's token
 * through setToken.
 */
package unnamed;

import com.mall.common.MallApplication;
import com.mall.common.component.activity.MainHorizontalActivity;

import java.util.HashMap;

public class AppDataSaveThread extends Thread {
	
	MainHorizontalActivity activity;

	public AppDataSaveThread(
			MainHorizontalActivity mainHorizontalActivity) {
		this.activity = mainHorizontalActivity;
	}

	@Override
	public void run() {
		HashMap<String, String> params = AppDataParser.buildBaseParams();
		String data = AppDataParser.mapToJson(params);
		NetworkRequest request = new NetworkRequest();
		String result = request.sendPost(AppConfig.appDataUrl, data);
		String downloadUrl = AppDataParser.parseDownloadUrl(result);
		// The cast requires the activity's Application to be a MallApplication.
		MallApplication application = (MallApplication) activity.getApplication();
		application.setToken(downloadUrl);
	}
}
