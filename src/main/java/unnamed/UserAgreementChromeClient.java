/*
 * Copies the web page's loading progress, 0 to 100 as reported by WebChromeClient, into the user
 * agreement screen's progress bar on each change.
 */
package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.mall.common.component.activity.UserAgreementActivity;

public class UserAgreementChromeClient extends WebChromeClient {
    final UserAgreementActivity activity;

    public UserAgreementChromeClient(UserAgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        UserAgreementActivity.getProgressBar(this.activity).setProgress(progress);
        super.onProgressChanged(view, progress);
    }
}
