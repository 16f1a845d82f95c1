/*
 * Prepares app data behind the welcome screen. It loads the asset config, starts
 * WelcomeUploadThread when a network is available and reads the adverts from the database. It then
 * schedules message 200 one second ahead before posting the base parameters to the key URL.
 * Because of that order, navigation never waits for this request. Parse errors in its reply are
 * ignored.
 */
package unnamed;

import com.mall.common.component.activity.WelcomeActivity;

public class WelcomeInitThread extends Thread {
    final WelcomeActivity activity;

    public WelcomeInitThread(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        AppConfig.assetsConfig = AppDataParser.loadConfigFromAssets(this.activity);
        if (NetworkRequest.isNetworkAvailable(this.activity)) {
            (new WelcomeUploadThread(this.activity)).start();
        }

        AppConfig.adverts = AppDatabaseHelper.getInstance(WelcomeActivity.getSelf(this.activity)).getAdverts();
        String json = AppDataParser.mapToJson(AppDataParser.buildBaseParams());
        WelcomeActivity.getHandler(this.activity).sendEmptyMessageDelayed(200, 1000L);
        String response = NetworkRequest.postRequest(AppConfig.keyUrl, json);
        try {
            AppDataParser.parseTaobaoKey(response);
        } catch (Exception e) {
        }

    }
}
