/*
 * Drives the paged search screen from messages posted to the activity's handler and keeps all
 * paging state in the activity: the product list, offset, total count, endReached and loadingMore.
 * A 105 page appends its results, then either marks the end or moves the offset forward by one
 * page, and clears loadingMore. A later 101 starts SearchPageLoadThread for the next page unless
 * the end was reached. A 105 that brings no results when nothing is loaded posts 104 back to this
 * handler, which hides the grid and shows the empty text.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.mall.common.bean.Product;
import com.mall.common.component.activity.CategorySearchActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Search results UI: 100 starts a search, 104 shows the empty state, 105 carries one page of JSON
 * results, and 101 asks for the next page.
 */
public class CategorySearchHandler extends Handler {
	
	final CategorySearchActivity activity;
	
	public CategorySearchHandler(CategorySearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
			case 100:
				// Clearing the list keeps results of an earlier search from mixing with the new
				// ones.
				CategorySearchActivity.getProducts(activity).clear();
				CategorySearchActivity.getCountText(activity).setVisibility(View.VISIBLE);
				CategorySearchActivity.getEmptyView(activity).setVisibility(View.GONE);
				CategorySearchActivity.getCountText(activity).setText("正在搜索…");
				// Only a search from offset 0 scrolls the grid back to the top, and only when the
				// adapter holds items.
				if (CategorySearchActivity.getOffset(activity) == 0) {
					if (CategorySearchActivity.getProductAdapter(activity) != null &&
							CategorySearchActivity.getProductAdapter(activity).getCount() > 0) {
						CategorySearchActivity.getProductGrid(activity).setSelection(0);
					}
				}
				break;
			case 104:
				CategorySearchActivity.getProductGrid(activity).setVisibility(View.GONE);
				CategorySearchActivity.getCountText(activity).setVisibility(View.GONE);
				CategorySearchActivity.getEmptyView(activity).setVisibility(View.VISIBLE);
				CategorySearchActivity.getEmptyText(activity).setText("没有搜索到符合“" + 
						CategorySearchActivity.getKeyword(activity) + "”的结果");
				if (CategorySearchActivity.getProductAdapter(activity) != null) {
					CategorySearchActivity.getProductAdapter(activity).clear();
				}
				break;
			case 105:
				// obj is the raw reply text. It may be null or empty and is still passed to
				// Product.createListByJson below.
				String responseJson = (String) message.obj;
				if (!TextUtils.isEmpty(responseJson)) {
					try {
						JSONObject jsonObject = new JSONObject(responseJson);
						// "total" is stored as totalCount, the overall result
						// count. A missing or null total keeps the old value.
						if (!jsonObject.isNull("total")) {
							CategorySearchActivity.setTotalCount(activity, jsonObject.getInt("total"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Parsing happens even when the total could not be read, so a page without a total
				// still adds its products.
				List<Product> products = Product.createListByJson(responseJson);
				// An empty page with nothing loaded shows 104. Otherwise, once the loaded count
				// equals the total, paging stops.
				if (products == null || products.size() == 0) {
					if (CategorySearchActivity.getProducts(activity).size() == 0) {
						activity.handler.sendEmptyMessage(104);
					} else {
						// If the counts differ, neither endReached nor the offset changes here.
						if (CategorySearchActivity.getTotalCount(activity) == CategorySearchActivity.getProducts(activity).size()) {
							CategorySearchActivity.setEndReached(activity, true);
						}
					}
				} else {
					// When the activity holds no list yet, the parsed list becomes its list, so
					// later pages are appended to that same list.
					if (CategorySearchActivity.getProducts(activity) != null) {
						CategorySearchActivity.getProducts(activity).addAll(products);
					} else {
						CategorySearchActivity.setProducts(activity, products);
					}
					CategorySearchActivity.getProductAdapter(activity).notifyDataSetChanged();
					// setEndReached(true) stops paging, because 101 loads only while endReached is
					// false. With a total of 45 and page size 20, offsets go 20, then 40, and
					// paging stops at 45 loaded.
					if (CategorySearchActivity.getProducts(activity).size() == CategorySearchActivity.getTotalCount(activity)) {
						CategorySearchActivity.setEndReached(activity, true);
					} else {
						// The offset moves by the page size, not by the number of products
						// returned, so a short page still moves a full page forward.
						CategorySearchActivity.addOffset(activity, CategorySearchActivity.getPageSize(activity)); 
					}
					// Shows the total from the reply, not how many products are loaded so far.
					CategorySearchActivity.getCountText(activity).setText("共找到符合 \"" + 
							CategorySearchActivity.getKeyword(activity) 
							+ "\" 的 " + CategorySearchActivity.getTotalCount(activity) + " 件商品信息");
					CategorySearchActivity.getEmptyView(activity).setVisibility(View.GONE);
					CategorySearchActivity.getCountText(activity).setVisibility(View.VISIBLE);
					CategorySearchActivity.getProductGrid(activity).setVisibility(View.VISIBLE);
				} 
				// The next page may be asked for only now that the offset has moved past this one.
				CategorySearchActivity.setLoadingMore(activity, false);
				break;
			case 101:
				// Starts another page only while paging has not been stopped.
				if (!CategorySearchActivity.isEndReached(activity)) {
					(new SearchPageLoadThread(activity)).start();
				}
				break;
		}
	}
}
