/*
 * Main-thread handler that renders shopping cart contents from message 2207. It first dismisses
 * any showing wait dialog, then parses the JSON string into cart products and stores them on the
 * activity. If any products parsed, it fills the adapter, total price and checkout count and shows
 * the list; otherwise it shows the empty view. Messages are ignored while the screen is finishing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mall.common.bean.ShopcarProduct;
import com.mall.common.component.activity.ShopcarActivity;

public class ShopcarHandler extends Handler {

    final ShopcarActivity activity;

    /**
     * Holds the most recent raw cart response; it is written only by message 2207.
     */
    private String lastResponse = null;

    public ShopcarHandler(final ShopcarActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        // A null context does not stop processing; only a non-null context that is finishing does.
        if((activity.mContext != null) && activity.mContext.isFinishing()) {
            return;
        }

        if((activity.mWaitDialog != null) && activity.mWaitDialog.isShowing()) {
            activity.mWaitDialog.dismiss();
        }

        switch(message.what) {
            case 2207: {
                lastResponse = (String) message.obj;
                ShopcarActivity.setShopcarProducts(activity, ShopcarProduct.createListByJson(lastResponse));

                if((ShopcarActivity.getShopcarProducts(activity) != null) && (ShopcarActivity.getShopcarProducts(activity).size() > 0)) {
                    ShopcarActivity.getCartAdapter(activity).setData(ShopcarActivity.getShopcarProducts(activity));
                    // The total is read from the adapter after setData, formatted with the
                    // activity's decimal format, and wrapped as ￥…元.
                    ShopcarActivity.getTotalPriceText(activity).setText("￥" + activity.decimalFormat.format(ShopcarActivity.getCartAdapter(activity).getTotalPrice()) + "元");

                    // Example: items with buy amounts 2 and 3 label the checkout button 结算(5).
                    int buySum = 0;
                    for(int position = 0; position < ShopcarActivity.getShopcarProducts(activity).size(); position ++) {
                        buySum += ShopcarActivity.getShopcarProducts(activity).get(position).getBuyAmount();
                    }

                    ShopcarActivity.getCheckoutButton(activity).setText("结算(" + buySum + ")");
                    ShopcarActivity.getContentView(activity).setVisibility(View.VISIBLE);
                    ShopcarActivity.getCartList(activity).setVisibility(View.VISIBLE);
                    ShopcarActivity.getEmptyView(activity).setVisibility(View.INVISIBLE);
                } else {
                    // A null or empty parse shows the empty view and hides the content and list
                    // without touching the adapter's existing data.
                    ShopcarActivity.getEmptyView(activity).setVisibility(View.VISIBLE);
                    ShopcarActivity.getContentView(activity).setVisibility(View.INVISIBLE);
                    ShopcarActivity.getCartList(activity).setVisibility(View.INVISIBLE);
                }

                break;
            }
        }
    }
}
