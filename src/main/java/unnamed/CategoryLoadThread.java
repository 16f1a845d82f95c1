/*
 * Reads, on a background thread, the cached child categories of the activity's current category
 * from the local database. It hands the list to the activity's handler as message 102, where
 * CategoryMessageHandler decides whether to show it or to fetch from the network.
 */
package unnamed;

import android.os.Message;

import com.mall.common.bean.ProductCategory;
import com.mall.common.component.activity.CategoryActivity;

import java.util.List;

public class CategoryLoadThread extends Thread {
	
	final CategoryActivity activity;
	
	public CategoryLoadThread(CategoryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		List<ProductCategory> categoryList = AppDatabaseHelper.getInstance(activity)
				.getCategories(CategoryActivity.getCategoryId(activity));
		// obtainMessage ties the message to that handler, so sendToTarget runs the result on the
		// handler's thread, not on this one.
		Message message = activity.handler.obtainMessage();
		message.what = 102;
		message.obj = categoryList;
		message.sendToTarget();
	}
}
