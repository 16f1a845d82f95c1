/*
 * WebView client for the payment page that loads each requested URL in the same view, keeping
 * navigation inside this WebView instead of handing it to another app.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mall.common.component.activity.PayWebViewActivity;

public class PayWebViewClient extends WebViewClient{

    final PayWebViewActivity activity;

    public PayWebViewClient(PayWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return false;
    }
}
