/*
 * Background request for the next page of products. The selected attribute map is turned into a
 * JSON body and posted to PRODUCT_URL. An empty or null reply goes to the handler as message 102,
 * and any other reply as message 202 carrying the body text.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;

import com.mall.common.component.activity.ProductListsAcitivity;

public class ProductListRequestThread extends Thread {
    final ProductListsAcitivity activity;

    public ProductListRequestThread(ProductListsAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        String requestBody = AppDataParser.mapToJson(ProductListsAcitivity.getBuyAttrHashMap(activity));

        String result = ProductListsAcitivity.getListHelper(activity).sendPost(AppConfig.PRODUCT_URL, requestBody);
        if (TextUtils.isEmpty(result)) {
            ProductListsAcitivity.getHandler(activity).sendEmptyMessage(102);
        } else {
            Message message = ProductListsAcitivity.getHandler(activity).obtainMessage();
            message.obj = result;
            message.what = 202;
            message.sendToTarget();
        }
        // Cleared after the message is sent, whether the request succeeded or not, so
        // ProductListHandler case 100 or 103 may start the next request.
        ProductListsAcitivity.setSortReset(activity, false);

    }
}
