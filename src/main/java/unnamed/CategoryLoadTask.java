/*
 * Fetches one category from the server on a worker thread and reports back through the Handler:
 * the non-empty reply body goes out with message code 3215, and a null or empty reply becomes an
 * empty message with code 3216.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

/**
 * 获取分类
 * 
 */
public class CategoryLoadTask extends ApiThread {
	private long categoryId;

	/**
	 * 
	 * @param context
	 * @param handler
	 * @param categoryId
	 *            分类ID
	 */
	public CategoryLoadTask(Context context, Handler handler, long categoryId) {
		super(context, handler);
		this.categoryId = categoryId;
	}

	@Override
	public void run() {

		super.run();
		params.put("categoryid", categoryId + "");
		String data = client.sendPost(AppConfig.CATEGORY,
				AppDataParser.mapToJson(params));
		if (data != null && !TextUtils.isEmpty(data)) {
			Message msg = new Message();
			msg.obj = data;
			msg.what = 3215;
			handler.sendMessage(msg);
		} else {
			handler.sendEmptyMessage(3216);
		}
		// The client is cancelled on both the success and the failure path, after the result has
		// been handed to the handler.
		client.cancel();

	}
}
