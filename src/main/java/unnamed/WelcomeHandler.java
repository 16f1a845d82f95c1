/*
 * Decides where the app goes after the welcome screen, when message 200 arrives from
 * WelcomeInitThread after its one-second delay. For app id 879 the user guide always opens.
 * Otherwise a preference flag keyed by the app version chooses between the guide and the main
 * screen. Every branch finishes the welcome activity, so going back does not return to it.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.mall.common.component.activity.MainHorizontalActivity;
import com.mall.common.component.activity.UserGuidePageActivity;
import com.mall.common.component.activity.WelcomeActivity;

public class WelcomeHandler extends Handler {
    final WelcomeActivity activity;

    public WelcomeHandler(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 200:
                Intent intent;
                if ("879".equals(AppConfig.appId)) {
                    intent = new Intent(WelcomeActivity.getSelf(this.activity), UserGuidePageActivity.class);
                    intent.putExtra("enter", "welcome");
                    WelcomeActivity.getSelf(this.activity).startActivity(intent);
                    WelcomeActivity.getSelf(this.activity).finish();
                } else {
                    PreferenceHelper preferences = new PreferenceHelper(this.activity, "app_first_enter_config");
                    // the guide is shown only on the first start of this version
                    if (preferences.getBoolean("app_first_enter_flag_key" + AppConfig.appVersion, true)) {
                        intent = new Intent(WelcomeActivity.getSelf(this.activity), UserGuidePageActivity.class);
                        intent.putExtra("enter", "welcome");
                        WelcomeActivity.getSelf(this.activity).startActivity(intent);
                        WelcomeActivity.getSelf(this.activity).finish();
                    } else {
                        // On the main-screen path the config is cleared, and the flag is then
                        // written as false for the current version only.
                        preferences.clear();
                        preferences.putBoolean("app_first_enter_flag_key" + AppConfig.appVersion, false);
                        Intent mainIntent = new Intent(WelcomeActivity.getSelf(this.activity), MainHorizontalActivity.class);
                        WelcomeActivity.getSelf(this.activity).startActivity(mainIntent);
                        WelcomeActivity.getSelf(this.activity).finish();
                    }
                }
        }

    }
}
