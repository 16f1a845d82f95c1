/*
 * Handles the pay button on the order-line screen. An order with status 0 is paid: with method
 * "alipay_secure" through PaymentHelper, otherwise by opening PayWebViewActivity on PAY_URL built
 * from the trade number and method, after which this screen finishes. Any other status opens the
 * receipt dialog instead.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.mall.common.component.activity.OrderLineActivity;
import com.mall.common.component.activity.PayWebViewActivity;

public class OrderLinePayClickListener implements View.OnClickListener {
    final OrderLineActivity activity;

    public OrderLinePayClickListener(OrderLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (OrderLineActivity.getOrder(activity).getStatus() == 0) {
            // getPayMethod() must return a non-null value here, since equals is called on it.
            if (OrderLineActivity.getOrder(activity).getPayMethod().equals("alipay_secure")) {
                PaymentHelper.pay(OrderLineActivity.getOrder(activity), activity.mContext);
            } else {
                Intent WebViewintent = new Intent(activity, PayWebViewActivity.class);
                // e.g. trade number T1 and method cod give PAY_URL + "?code=T1&paytype=cod".
                WebViewintent.putExtra("url",
                        AppConfig.PAY_URL + "?code="
                                + OrderLineActivity.getOrder(activity).getTradeNo()
                                + "&paytype=" + OrderLineActivity.getOrder(activity).getPayMethod());
                WebViewintent.putExtra("code", OrderLineActivity.getOrder(activity).getTradeNo());
                activity.startActivity(WebViewintent);
                // Finished after the payment page is started, so this order screen is removed from
                // the back stack.
                activity.finish();
            }
        } else {
            activity.showReceiptDialog(activity.mContext);
        }
    }


}
