/*
 * Loads express-tracking results into the express activity's web view. Message 3220 carries a URL
 * string in obj, which is trimmed of surrounding whitespace and loaded; every other message code
 * is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.mall.common.component.activity.OrderShowExpressActivity;

public class OrderShowExpressHandler extends Handler {
    final OrderShowExpressActivity activity;

    public OrderShowExpressHandler(OrderShowExpressActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {

            case 3220:

                String resultExpress = (String) msg.obj;
                // obj must be a non-null String, or the cast or trim throws.
                OrderShowExpressActivity.getWebView(activity).loadUrl(resultExpress.trim());

                break;

            default:
                break;
        }

    }
}
