/*
 * Posts the app's base parameters as JSON to the upload URL and hands the response, together with
 * the welcome activity, to ConfigSaver.save. All of this runs off the UI thread.
 */
package unnamed;

import com.mall.common.component.activity.WelcomeActivity;

class WelcomeUploadThread extends Thread {
    final WelcomeActivity activity;

    WelcomeUploadThread(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String json = AppDataParser.mapToJson(AppDataParser.buildBaseParams());
        NetworkRequest request = new NetworkRequest();
        String response = request.sendPost(AppConfig.uploadUrl, json);
        ConfigSaver.save(this.activity, response);
    }
}
