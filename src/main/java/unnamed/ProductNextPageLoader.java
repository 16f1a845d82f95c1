/*
 * Background thread that posts the page's current query to the product list URL through the shared
 * requester. It saves the reply's products under the first category in the local database,
 * advances the offset and posts them as message 202. An empty reply posts 102 instead.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;

import com.mall.common.bean.Product;

import java.util.HashMap;
import java.util.List;

/**
 * Product list data load thread. Fires when list load more product data
 * and loads next page of the current product category from the server.
 */
class ProductNextPageLoader extends Thread {
     final ProductListPage owner;

    ProductNextPageLoader(ProductListPage owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // requesting stays true until the end of run; message 100 checks it to avoid starting a
        // second loader.
        owner.requesting = true;
        final HashMap<String, String> params = owner.buildQueryParams();
        final String feedback = owner.requester.sendPost(AppConfig.productListUrl, AppDataParser.mapToJson(params));
        if (TextUtils.isEmpty(feedback)) {
            AppLogger.log("product", (feedback == null) + "");
            owner.uiHandler.sendEmptyMessage(102);
        } else {
            // 存入数据库，便于离线加载
            final AppDatabaseHelper dbHelper = AppDatabaseHelper.getInstance(owner.activity);
            final List<Product> products = Product.createListByJson(feedback);
            dbHelper.saveProducts(Long.parseLong(AppConfig.categories[0].getId()), products);
            // offset grows on this thread before the handler sees the page, e.g. 20 plus 20 items
            // gives 40.
            owner.offset += products.size();
            // products中每行记录代表了一件商品
            final Message msg = owner.uiHandler.obtainMessage();
            msg.obj = products;
            msg.what = 202;
            msg.sendToTarget();
        }
        owner.requesting = false;
    }
}
