/*
 * Background thread that reads one page of cached products from the local database. The query uses
 * the activity's category id, page size, offset, sort key and order and price bounds, and the
 * result list is posted to the activity's handler as message 201.
 */
package unnamed;

import android.os.Message;

import com.mall.common.bean.Product;
import com.mall.common.component.activity.ProductListsAcitivity;

import java.util.List;

public class ProductListFetchThread extends Thread {

    final ProductListsAcitivity activity;

    public ProductListFetchThread(ProductListsAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        AppDatabaseHelper db = AppDatabaseHelper.getInstance(activity);

        List<Product> products = db.queryProducts(ProductListsAcitivity.getCategoryId(activity),ProductListsAcitivity.getPageSize(activity),ProductListsAcitivity.getOffset(activity),
                ProductListsAcitivity.getSortKey(activity),ProductListsAcitivity.getSortOrder(activity),ProductListsAcitivity.getPriceMax(activity),ProductListsAcitivity.getPriceMin(activity));
        Message message = ProductListsAcitivity.getHandler(activity).obtainMessage();
        message.what = 201;
        message.obj = products;
        message.sendToTarget();
        // Cleared after the post; ProductListHandler case 100 starts a database fetch only while
        // hasMore is true.
        ProductListsAcitivity.setHasMore(activity, false);
    }



}
