package unnamed;

import android.os.Message;

import com.mall.common.component.activity.CategorySearchActivity;

/**
 * Fetches one search page off the UI thread and posts the raw JSON as 105, even when it is null or
 * empty.
 */
public class SearchPageLoadThread extends Thread {
	
	final CategorySearchActivity activity;
	
	public SearchPageLoadThread(CategorySearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// Skipped while an earlier page request is flagged as running; the flag is checked and set
		// under one lock, and cleared once the handler has applied the page (105).
		boolean idle;
		synchronized (activity) {
			idle = !CategorySearchActivity.isLoadingMore(activity);
			CategorySearchActivity.setLoadingMore(activity, true);
		}
		if (idle) {
			String paramString = AppDataParser.mapToJson(CategorySearchActivity.getParams(activity));
			String searchJson = NetworkRequest.requestData(activity, 
					AppConfig.SEARCH_URL, paramString);
			Message message = activity.handler.obtainMessage();
			message.what = 105;
			message.obj = searchJson;
			message.sendToTarget();
		}
	}
}
