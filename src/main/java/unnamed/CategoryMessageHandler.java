/*
 * Applies category results on the handler's thread. Message 102 carries the database list from
 * CategoryLoadThread. An empty list starts a network refresh, or shows the Wi-Fi dialog when
 * offline; a non-empty list is shown at once and, when online, still refreshed in the background.
 * Message 1003 carries the JSON from CategoryRefreshThread, which is parsed, shown and written to
 * the database. Message 1004 is only logged.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mall.common.bean.ProductCategory;
import com.mall.common.component.activity.CategoryActivity;

import java.util.List;

public class CategoryMessageHandler extends Handler {
	
	final CategoryActivity activity;
	
	public CategoryMessageHandler(CategoryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message message) {
		// Codes without a case here, such as 103 and 300 sent by CategoryRefreshThread, fall
		// through the switch with no effect.
		switch (message.what) {
			case 102: {
				List<ProductCategory> categoryList = (List<ProductCategory>) message.obj;
				// An empty list means nothing is cached for this category, so the screen has to
				// wait for the network.
				if (categoryList.size() == 0) {
					if (NetworkRequest.isNetworkAvailable(activity.mContext)) {
						(new CategoryRefreshThread(activity)).start();
					} else {
						NetworkRequest.showWifiDialog(activity.mContext);
					}
				} else {
					// The first result becomes the activity's list and is handed to the adapter.
					// Later results replace its contents in place, so the adapter keeps the same
					// list object and only needs notifyDataSetChanged.
					if (CategoryActivity.getCategories(activity) == null) {
						CategoryActivity.setCategories(activity, categoryList);
						CategoryActivity.getCategoryAdapter(activity).setData(CategoryActivity.getCategories(activity));
					} else {
						CategoryActivity.getCategories(activity).clear();
						CategoryActivity.getCategories(activity).addAll(categoryList);
						CategoryActivity.getCategoryAdapter(
								activity).notifyDataSetChanged();
					}
					if (CategoryActivity.getCategoryList(activity).getVisibility() != View.VISIBLE) {
						CategoryActivity.getCategoryList(activity).setVisibility(View.VISIBLE);
					}
					// The cached list is already on screen, so this refresh only matters if the
					// server has newer data.
					if (NetworkRequest.isNetworkAvailable(activity.mContext)) {
						// 本范围内已经保证成功加载内容
						(new CategoryRefreshThread(
								activity)).start();
					}
				}
				break;
			}
			case 1004: {
				AppLogger.debug("read category lost");
				break;
			}
			case 1003: {
				// The JSON comes from CategoryRefreshThread, which has already deleted the old
				// rows and stored the new update stamp before sending 1003.
				List<ProductCategory> categoryList = ProductCategory.createListByJson((String) message.obj);
				if (CategoryActivity.getCategories(activity) == null) {
					CategoryActivity.setCategories(activity, categoryList);
					CategoryActivity.getCategoryAdapter(activity).setData(CategoryActivity.getCategories(activity));
				} else {
					CategoryActivity.getCategories(activity).clear();
					CategoryActivity.getCategories(activity).addAll(categoryList);
					CategoryActivity.getCategoryAdapter(activity).notifyDataSetChanged();
				}
				// 保存分类实体到数据表当中
				AppDatabaseHelper dbHelper = AppDatabaseHelper.getInstance(activity);
				// The new list is saved after it is displayed, refilling the rows deleted for this
				// category id.
				dbHelper.saveCategories(CategoryActivity.getCategoryId(activity), categoryList);
				if (CategoryActivity.getCategoryList(activity).getVisibility() == View.GONE) {
					CategoryActivity.getCategoryList(activity).setVisibility(View.VISIBLE);
				}
				break;
			}
		}
	}
}
