/*
 * Main-thread handler that applies search results to the search screen. Each message first clears
 * the searching flag and hides the loading layout, unless the screen is gone or finishing. Message
 * 2213 parses a response into products and categories, appends each to its adapter or marks that
 * side empty, and enters state 2 when both sides are empty. Messages 3213 and 3214 enter state 2
 * when the product or suggestion list is empty or on the first page, and message 0 resizes the
 * suggestion list to its item count.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.mall.common.bean.Product;
import com.mall.common.bean.ProductCategory;
import com.mall.common.component.activity.SearchActivity;

import java.util.List;

public class SearchHandler extends Handler {

    final SearchActivity activity;

    /**
     * Used only inside message 2213; each list is cleared right after it is handed to its adapter.
     */
    private List<Product> products;
    private List<ProductCategory> categories;

    public SearchHandler(final SearchActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(android.os.Message message) {
        // Returns before touching any view, so messages that arrive after the screen is closing
        // are dropped.
        if((activity.mContext == null) || activity.mContext.isFinishing()) {
            return;
        }

        SearchActivity.setSearching(activity, false);
        SearchActivity.getLoadingLayout(activity).setVisibility(View.GONE);

        switch(message.what) {
            case 2213: {
                // Both empty flags are reset before parsing so the final check reflects this
                // response.
                SearchActivity.setCategoriesEmpty(activity, false);
                SearchActivity.setProductsEmpty(activity, false);

                String response = (String) message.obj;

                SearchActivity.parseResponse(activity, response);

                // A null response skips both list checks below.
                if(response != null) {
                    products = Product.createListByJsonSearch(response);

                    // No products sets productsEmpty only if nothing is shown yet or this
                    // is offset 0.
                    if((products == null) || (products.size() == 0)) {
                        if((SearchActivity.getResultAdapter(activity).getCount() == 0) || (SearchActivity.getOffset(activity) == 0)) {
                            SearchActivity.setProductsEmpty(activity, true);
                        }
                    } else {
                        SearchActivity.getResultAdapter(activity).addProducts(products);
                        products.clear();
                    }

                    categories = ProductCategory.createListByJsonSearch(response);

                    // No categories shows the "no matching catalog" header and sets categoriesEmpty,
                    // under the same first-page condition.
                    if((categories == null) || (categories.size() == 0)) {
                        if((SearchActivity.getSuggestAdapter(activity).getCount() == 0) || (SearchActivity.getOffset(activity) == 0)) {
                            SearchActivity.getHeaderText(activity).setText("没有搜索到符合“" + SearchActivity.getSearchEdit(activity).getText().toString().trim() + "”的目录");
                            SearchActivity.getHeaderText(activity).setVisibility(View.VISIBLE);
                            SearchActivity.setCategoriesEmpty(activity, true);
                        }
                    } else {
                        SearchActivity.getHeaderText(activity).setVisibility(View.GONE);
                        SearchActivity.getSuggestAdapter(activity).addCategories(categories);
                        categories.clear();
                    }
                }

                // State 2 follows only when this response marked both products and categories
                // empty.
                if(SearchActivity.isCategoriesEmpty(activity) & SearchActivity.isProductsEmpty(activity)) {
                    SearchActivity.handleState(activity, 2);
                }

                break;
            }

            case 3213: {
                // Example: a failure on a later page with products already shown (offset 20, count
                // 20) leaves the current list in place.
                if((SearchActivity.getResultAdapter(activity).getCount() == 0) || (SearchActivity.getOffset(activity) == 0)) {
                    SearchActivity.handleState(activity, 2);
                }

                break;
            }

            case 3214: {
                if((SearchActivity.getSuggestAdapter(activity).getCount() == 0) || (SearchActivity.getOffset(activity) == 0)) {
                    SearchActivity.handleState(activity, 2);
                }

                break;
            }

            case 0: {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) SearchActivity.getSuggestListView(activity).getLayoutParams();

                // suggestionCount holds the suggestion item count. One item gives 72dp, two 144dp, three
                // 220dp; other counts leave the height unchanged.
                switch(activity.suggestionCount) {
                    case 1: {
                        params.height = activity.dipToPx(activity.mContext, 72.0F);
                        SearchActivity.getSuggestListView(activity).setLayoutParams(params);
                        break;
                    }

                    case 2: {
                        params.height = activity.dipToPx(activity.mContext, 144.0F);
                        SearchActivity.getSuggestListView(activity).setLayoutParams(params);
                        break;
                    }

                    case 3: {
                        params.height = activity.dipToPx(activity.mContext, 220.0F);
                        SearchActivity.getSuggestListView(activity).setLayoutParams(params);
                        break;
                    }
                }

                break;
            }
        }
    };
}
