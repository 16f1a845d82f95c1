/*
 * Refreshes the current category's children from the server on a background thread. It first
 * requests the server's update stamp and compares it with the stamp stored in the database. Only
 * when the two differ does it download the list, delete the cached rows, store the new stamp and
 * post the JSON as message 1003. An empty response posts 103, and an unchanged stamp posts 300.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;

import com.mall.common.component.activity.CategoryActivity;

public class CategoryRefreshThread extends Thread {
	
	final CategoryActivity activity;
	
	public CategoryRefreshThread(CategoryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// While the loading flag is set, a newly started refresh returns at once and sends
		// nothing.
		if (!CategoryActivity.isLoading(activity)) {
			CategoryActivity.setLoading(activity, true);
			String paramsJson = AppDataParser.mapToJson(CategoryActivity.getParams(activity));
			
			String contentUpdatedAt = NetworkRequest.requestData(activity,
					AppConfig.CATEGORY_UPDATE_URL, paramsJson);
			if (TextUtils.isEmpty(contentUpdatedAt)) {
				AppLogger.log("NETWORK", "network timeout !!!");
				activity.handler.sendEmptyMessage(103);
			} else {
				AppDatabaseHelper dbHelper = AppDatabaseHelper.getInstance(activity);
				String storedUpdatedAt = dbHelper
						.getProductMeta(CategoryActivity.getCategoryId(activity));
				// Stamps are compared as exact strings, and the stored stamp must not be null,
				// since equals is called on it.
				if (storedUpdatedAt.equals(contentUpdatedAt)) {
					activity.handler.sendEmptyMessage(300);
				} else {
					// 启动请求分类目录的子分类集合
					String json = NetworkRequest.requestData(activity,
							AppConfig.CATEGORY_LIST_URL, paramsJson);
					// A failed list request keeps the cached categories and the old stamp, so the next
					// refresh asks again; it is reported as a timeout.
					if (TextUtils.isEmpty(json)) {
						activity.handler.sendEmptyMessage(103);
					} else {
						dbHelper.deleteCategories(CategoryActivity.getCategoryId(activity));
						// The stamp text must be a plain decimal long, for example "12345" is
						// stored as 12345; other text throws NumberFormatException.
						dbHelper.updateProductMeta(CategoryActivity.getCategoryId(activity),
								Long.parseLong(contentUpdatedAt));
						
						Message message = activity.handler.obtainMessage();
						message.what = 1003;
						message.obj = json;
						message.sendToTarget();
					}
				}
			}
			// The flag is cleared after every path inside the block, so the next refresh can run.
			CategoryActivity.setLoading(activity, false);
		}
	}
}
