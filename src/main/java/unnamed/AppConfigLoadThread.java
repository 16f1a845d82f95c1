/*
 * Background thread that posts the base request parameters as JSON to the download-URL endpoint,
 * takes a URL out of the reply with AppDataParser, and hands that URL to the application object
 * through setToken.
 */
package unnamed;

import com.mall.common.MallApplication;
import com.mall.common.component.activity.FunctionSettingsActivity;

public class AppConfigLoadThread extends Thread {

	private final FunctionSettingsActivity activity;

	public AppConfigLoadThread(FunctionSettingsActivity functionSettingsActivity) {
		this.activity = functionSettingsActivity;
	}

	@Override
	public void run() {
		String data = AppDataParser.mapToJson(AppDataParser.buildBaseParams());
		String jsonStr = new NetworkRequest().sendPost(AppConfig.downloadUrlApi, data);
		String url = AppDataParser.parseDownloadUrl(jsonStr);
		((MallApplication) activity.getApplication()).setToken(url);
	}
}
