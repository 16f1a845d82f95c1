/*
 * Background thread that loads one page of keyword-matching products from the local database and
 * posts them to the result screen's handler as message 301. The searching flag is checked and set
 * under the activity's lock before any work, and it is cleared once the message has been sent.
 */
package unnamed;

import android.os.Message;

import com.mall.common.bean.Product;
import com.mall.common.component.activity.SearchResultActivity;

import java.util.List;

public class LocalProductLoadThread extends Thread {

    final SearchResultActivity activity;

    public LocalProductLoadThread(final SearchResultActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // A search already under way makes this run a no-op; the flag is checked and set under
        // one lock.
        synchronized (activity) {
            if(SearchResultActivity.isSearching(activity)) {
                return;
            } else {
                SearchResultActivity.setSearching(activity, true);
            }
        }

        final AppDatabaseHelper dbHelper = AppDatabaseHelper.getInstance(activity);
        // The match count is queried only while it still holds -1, so later pages reuse the stored
        // count.
        if(SearchResultActivity.getLocalMatchCount(activity) == -1) {
            SearchResultActivity.setLocalMatchCount(activity, dbHelper.countProducts(SearchResultActivity.getKeyword(activity)));
        }

        final List<Product> products = dbHelper.queryProductsByKeyword(SearchResultActivity.getKeyword(activity), SearchResultActivity.getOffset(activity), SearchResultActivity.getPageSize(activity));
        final Message message = activity.handler.obtainMessage();

        message.obj = products;
        message.what = 301;

        message.sendToTarget();

        SearchResultActivity.setSearching(activity, false);
    }
}
