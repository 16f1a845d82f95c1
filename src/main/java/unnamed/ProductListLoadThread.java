/*
 * Background thread that refreshes a category's products. It fetches the category's version from
 * the server and compares it with the locally stored meta. Only when they differ does it reset
 * filter and sort state to defaults, post for the first product page, store the new version and
 * delete the category's cached products. Results reach the activity's handler as message 102 on
 * any empty response, 101 when the version is unchanged, or 202 carrying the product page. The
 * filtering flag blocks overlapping runs and is cleared on every path past the first check.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;

import com.mall.common.component.activity.ProductListsAcitivity;

public class ProductListLoadThread extends Thread {

    final ProductListsAcitivity activity;

    public ProductListLoadThread(final ProductListsAcitivity activity) {
        this.activity = activity;
    }

    public void run() {
        // A run already in progress makes this one return without posting any message.
        if(ProductListsAcitivity.isFiltering(activity)) {
            return;
        }

        ProductListsAcitivity.setFiltering(activity, true);

        final String requestBody = AppDataParser.mapToJson(AppDataParser.buildCategoryParams("" + ProductListsAcitivity.getCategoryId(activity)));
        final String response = NetworkRequest.requestData(activity, AppConfig.categoryVersionUrl, requestBody);

        if(TextUtils.isEmpty(response)) {
            AppLogger.log("NETWORK", "network timeout !!!");
            ProductListsAcitivity.getHandler(activity).sendEmptyMessage(102);
        } else {
            final AppDatabaseHelper dbHelper = AppDatabaseHelper.getInstance(activity);
            final String meta = dbHelper.getProductMeta(ProductListsAcitivity.getCategoryId(activity));

            // An unchanged version skips the product request entirely and only signals message
            // 101.
            if(meta.equals(response)) {
                ProductListsAcitivity.getHandler(activity).sendEmptyMessage(101);
            } else {
                ProductListsAcitivity.setClearOnLoad(activity, false);
                ProductListsAcitivity.setSorted(activity, true);
                ProductListsAcitivity.setHasBuyAttr(activity, false);
                ProductListsAcitivity.setSortKey(activity, "sortTop");
                ProductListsAcitivity.setSortOrder(activity, "desc");
                ProductListsAcitivity.setPriceMin(activity, "");
                ProductListsAcitivity.setPriceMax(activity, "");
                ProductListsAcitivity.setOffset(activity, 0);
                final String params = AppDataParser.mapToJson(ProductListsAcitivity.getBuyAttrHashMap(activity));
                final String productResponse = ProductListsAcitivity.getListHelper(activity).sendPost(AppConfig.productPageUrl, params);

                if(TextUtils.isEmpty(productResponse)) {
                    AppLogger.log("NETWORK", "network timeout !!!");
                    ProductListsAcitivity.getHandler(activity).sendEmptyMessage(102);
                } else {
                    // The stored version and the category's cached rows change only after a
                    // non-empty product page has arrived, so a failed product request leaves the
                    // local data as it was.
                    dbHelper.updateProductMeta(ProductListsAcitivity.getCategoryId(activity), Long.parseLong(response));
                    dbHelper.deleteProduct(ProductListsAcitivity.getCategoryId(activity));

                    final Message message = ProductListsAcitivity.getHandler(activity).obtainMessage();

                    message.obj = productResponse;
                    message.what = 202;

                    message.sendToTarget();
                }
            }
        }

        ProductListsAcitivity.setFiltering(activity, false);
    }
}
