/*
 * Each message changes the search state kept in SearchResultActivity and reached through its
 * static accessors: the collected products, the offset of the next page, the total or local count
 * and the end flag. Message 101 starts a loader thread, which answers with 105 or 301. Those cases
 * append the page, then either advance the offset by the page size or set the end flag, and may
 * post 104. Messages are handled one at a time on this handler's looper, so the cases never
 * interleave.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.mall.common.bean.Product;
import com.mall.common.component.activity.SearchResultActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * UI-thread handler for the result grid. 100 resets, 101 fetches the next page, 104 shows empty,
 * 105 handles an online page, 301 handles a local page.
 */
public class SearchResultGridHandler extends Handler {

    /**
     * The screen whose state every case reads and changes.
     */
    final SearchResultActivity activity;

    public SearchResultGridHandler(final SearchResultActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        List<Product> products = null;

        // Codes other than these five are ignored.
        switch(message.what) {
            case 100: {
                // Collected products are cleared. The grid jumps to the top only for the first
                // page over a non-empty adapter.
                SearchResultActivity.getProducts(activity).clear();
                // While the new search runs, the "Searching…" text is shown and the empty view is
                // hidden.
                SearchResultActivity.getLoadingText(activity).setVisibility(View.VISIBLE);
                SearchResultActivity.getEmptyLayout(activity).setVisibility(View.GONE);
                SearchResultActivity.getLoadingText(activity).setText("正在搜索…");

                // Example: offset 0 with 12 items shown scrolls to the top; a later offset such as
                // 20 leaves the position alone.
                if((SearchResultActivity.getOffset(activity) == 0) && (SearchResultActivity.getProductAdapter(activity) != null) && (SearchResultActivity.getProductAdapter(activity).getCount() > 0)) {
                    SearchResultActivity.getGridView(activity).setSelection(0);
                }

                break;
            }

            case 101: {
                // After the end is reached, 101 does nothing. Otherwise it picks the local
                // database or the network thread, and each thread skips itself while one is
                // already running.
                if(SearchResultActivity.isEndReached(activity)) {
                    // Once the end flag is set, this message starts no load.
                    break;
                }

                if(SearchResultActivity.isOfflineMode(activity)) {
                    new LocalProductLoadThread(activity).start();
                } else {
                    new ProductSearchThread(activity).start();
                }

                break;
            }

            case 104: {
                // Hides the grid and the loading text, and shows the empty layout with a message
                // naming the keyword.
                SearchResultActivity.getGridView(activity).setVisibility(View.GONE);
                SearchResultActivity.getLoadingText(activity).setVisibility(View.GONE);
                SearchResultActivity.getEmptyLayout(activity).setVisibility(View.VISIBLE);
                SearchResultActivity.getEmptyText(activity).setText("没有搜索到符合“" + SearchResultActivity.getKeyword(activity) + "”的结果");

                // Also clears the adapter's own items; the adapter may not exist yet.
                if(SearchResultActivity.getProductAdapter(activity) != null) {
                    SearchResultActivity.getProductAdapter(activity).clear();
                }

                break;
            }

            case 105: {
                String response = (String) message.obj;
                // A null or empty reply skips the total, but the list parse below still receives
                // it.
                if(!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        // "total" is kept as totalCount, the total hit count used for the
                        // end check and the header. A missing total keeps the previous value.
                        if(!jsonObject.isNull("total")) {
                            // A non-numeric total throws and is caught, which keeps the old count.
                            SearchResultActivity.setTotalCount(activity, jsonObject.getInt("total"));
                        }
                    } catch (JSONException exp) {
                        exp.printStackTrace();
                    }
                }

                // Parsing into products still runs after a JSON error.
                products = Product.createListByJson(response);

                // An empty page with nothing collected shows 104. An empty page with count equal
                // to total marks the end. Otherwise nothing changes, so the next scroll requests
                // the same offset.
                if((products == null) || (products.size() == 0)) {
                    if(SearchResultActivity.getProducts(activity).size() == 0) {
                        // Posted rather than handled inline, so 104 runs after this message.
                        activity.handler.sendEmptyMessage(104);
                    } else if(SearchResultActivity.getTotalCount(activity) == SearchResultActivity.getProducts(activity).size()) {
                        SearchResultActivity.setEndReached(activity, true);
                        break;
                    }
                } else {
                    // The page is appended to the existing list, or becomes the list if there is
                    // none.
                    if(SearchResultActivity.getProducts(activity) != null) {
                        SearchResultActivity.getProducts(activity).addAll(products);
                    } else {
                        SearchResultActivity.setProducts(activity, products);
                    }

                    // The adapter must already exist here; it is not null-checked.
                    SearchResultActivity.getProductAdapter(activity).notifyDataSetChanged();

                    // Example: total 45, page size 20. The offset moves to 20, then 40, and the
                    // end is marked at 45.
                    if(SearchResultActivity.getProducts(activity).size() == SearchResultActivity.getTotalCount(activity)) {
                        SearchResultActivity.setEndReached(activity, true);
                    } else {
                        SearchResultActivity.addOffset(activity, SearchResultActivity.getPageSize(activity));
                    }

                    // The header says how many products match the keyword, taking the number from
                    // the total count.
                    SearchResultActivity.getLoadingText(activity).setText("共找到符合 \"" + SearchResultActivity.getKeyword(activity) + "\" 的 " + SearchResultActivity.getTotalCount(activity) + " 件商品信息");
                    SearchResultActivity.getEmptyLayout(activity).setVisibility(View.GONE);
                    SearchResultActivity.getLoadingText(activity).setVisibility(View.VISIBLE);
                    SearchResultActivity.getGridView(activity).setVisibility(View.VISIBLE);
                }

                break;
            }

            // A local page shorter than page size marks the end; with a count of 0 the empty view
            // is also shown. The rows are still appended. Example: page size 20 and 7 rows means
            // no further loads.
            case 301: {
                // The list from the local loader; it must not be null.
                products = (List<Product>) message.obj;

                if(products.size() < SearchResultActivity.getPageSize(activity)) {
                    SearchResultActivity.setEndReached(activity, true);

                    // Zero local matches posts 104 after this message; the appends below still
                    // run.
                    if(SearchResultActivity.getLocalMatchCount(activity) == 0) {
                        activity.handler.sendEmptyMessage(104);
                    }
                } else {
                    // Example: a full page of 20 at offset 40 moves the offset to 60.
                    SearchResultActivity.addOffset(activity, SearchResultActivity.getPageSize(activity));
                }

                if(SearchResultActivity.getProducts(activity) != null) {
                    SearchResultActivity.getProducts(activity).addAll(products);
                } else {
                    SearchResultActivity.setProducts(activity, products);
                }

                // The adapter must exist here too.
                SearchResultActivity.getProductAdapter(activity).notifyDataSetChanged();
                // localMatchCount is set by LocalProductLoadThread.
                SearchResultActivity.getLoadingText(activity).setText("共找到符合 \"" + SearchResultActivity.getKeyword(activity) + "\" 的 " + SearchResultActivity.getLocalMatchCount(activity) + " 件商品信息");
                // These steps run even when 104 was just posted; 104, handled next, hides the grid
                // again.
                SearchResultActivity.getEmptyLayout(activity).setVisibility(View.GONE);
                SearchResultActivity.getLoadingText(activity).setVisibility(View.VISIBLE);
                SearchResultActivity.getGridView(activity).setVisibility(View.VISIBLE);

                break;
            }
        }
    }
}
