/*
 * Background thread that posts the activity's search parameters as JSON to the search URL and
 * sends the raw response, which may be empty, to the handler as message 105. While one run is
 * active, the refreshing flag makes a second thread return at once.
 */
package unnamed;

import android.os.Message;

import com.mall.common.component.activity.SearchResultActivity;

public class ProductSearchThread extends Thread {

    final SearchResultActivity activity;

    public ProductSearchThread(final SearchResultActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if(SearchResultActivity.isRefreshing(activity)) {
            return;
        } else {
            SearchResultActivity.setRefreshing(activity, true);
        }

        final String requestBody = AppDataParser.mapToJson(SearchResultActivity.getSearchParams(activity));
        final String response = NetworkRequest.requestData(activity, AppConfig.searchUrl, requestBody);
        final Message message = activity.handler.obtainMessage();

        message.what = 105;
        message.obj = response;

        message.sendToTarget();

        SearchResultActivity.setRefreshing(activity, false);
    }
}
