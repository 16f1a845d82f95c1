/*
 * Drives paging of the product grid on the main thread, sharing its state through the activity.
 * Load-more sends 100 or 103: 100 reads the next page from the local database through
 * ProductListFetchThread when hasBuyAttr is set, and otherwise posts a request through
 * ProductListRequestThread. 103 starts a ProductSearchTask. Pages come back as 201 (database), 202
 * (server) and 3218 (filtered), which update the shared product list, offset, total count and
 * flags, then send 300 to show the grid or 301 and 302 for the empty view. 3215 stores attribute
 * data. The flags sortReset and clearOnLoad decide whether a request may start.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.mall.common.bean.Product;
import com.mall.common.bean.ProductListAttribute;
import com.mall.common.component.activity.ProductListsAcitivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductListHandler extends Handler {

    final ProductListsAcitivity activity;

    public ProductListHandler(ProductListsAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 100:
                // With hasBuyAttr set, pages come from the database; with it clear, they come from
                // the server.
                if (ProductListsAcitivity.isHasBuyAttr(activity)) {
                    if (ProductListsAcitivity.isHasMore(activity)) {
                        // Cleared before the fetch starts, so later 100 messages start no second fetch
                        // until hasMore is set again.
                        ProductListsAcitivity.setHasMore(activity, false);
                        // The offset advances one page before the fetch reads it; e.g. offset 0
                        // and page size 20 make the thread read from 20.
                        ProductListsAcitivity.addOffset(activity, ProductListsAcitivity.getPageSize(activity));
                        ProductListFetchThread fetchThread = new ProductListFetchThread(activity);
                        fetchThread.start();
                    }
                } else {

                    // Without network nothing is requested and all flags keep their values.
                    if (!NetworkRequest.isNetworkAvailable(activity)) {
                        return;
                    }
                    // clearOnLoad set means the server list is complete or empty, so no more
                    // requests start.
                    if (!ProductListsAcitivity.isClearOnLoad(activity)) {
                        // sortReset guards the request in flight: it is set here and cleared by
                        // ProductListRequestThread when it finishes, so another 100 meanwhile is
                        // ignored.
                        if (!ProductListsAcitivity.isSortReset(activity)) {
                            ProductListsAcitivity.setSortReset(activity, true);
                            // Past buyAttrCount the offset moves on by a page; otherwise it
                            // becomes the number of rows already shown, e.g. 12 shown rows give
                            // offset 12.
                            if (ProductListsAcitivity.getOffset(activity) > ProductListsAcitivity.getBuyAttrCount(activity)) {
                                ProductListsAcitivity.addOffset(activity, ProductListsAcitivity.getPageSize(activity));
                            } else {
                                ProductListsAcitivity.setOffset(activity, ProductListsAcitivity.getProducts(activity).size());
                            }
                            // 请求商品信息
                            ProductListRequestThread requestThread = new ProductListRequestThread(activity);
                            requestThread.start();
                        }
                    }
                }
                break;
            case 103:
                // A complete or empty list returns before any search starts.
                if (ProductListsAcitivity.isClearOnLoad(activity)) {
                    return;
                }
                // 再次发出异步请求
                if (!ProductListsAcitivity.isSortReset(activity)) {
                    // Same sortReset guard as case 100, so repeated 103 messages start one search.
                    ProductListsAcitivity.setSortReset(activity, true);
                    // Same offset rule as case 100.
                    if (ProductListsAcitivity.getOffset(activity) > ProductListsAcitivity.getBuyAttrCount(activity)) {
                        ProductListsAcitivity.addOffset(activity, ProductListsAcitivity.getPageSize(activity));
                    } else {
                        ProductListsAcitivity.setOffset(activity, ProductListsAcitivity.getProducts(activity).size());
                    }
                    // The search uses the offset just computed together with the current category,
                    // attributes, sort and price bounds.
                    ProductSearchTask productSearchTask = new ProductSearchTask(activity.mContext, ProductListsAcitivity.getHandler(activity),
                            ProductListsAcitivity.getCategoryId(activity),ProductListsAcitivity.getBuyAttrIndexes(activity),ProductListsAcitivity.getCategoryName(activity),
                            ProductListsAcitivity.getOffset(activity),ProductListsAcitivity.getPageSize(activity),ProductListsAcitivity.getAttribute(activity) ,
                            ProductListsAcitivity.getSortKey(activity),ProductListsAcitivity.getSortOrder(activity),ProductListsAcitivity.getPriceMin(activity),
                            ProductListsAcitivity.getPriceMax(activity));
                    productSearchTask.start();
                }
                break;
            // 从查询数据库获取完成消息
            case 201:
                // obj is the list posted by ProductListFetchThread; the cast to List<Product> is
                // unchecked.
                @SuppressWarnings("unchecked")
                List<Product> products = (List<Product>) msg.obj;
                // A known total means a server page has been shown since the last reload, and it
                // holds these rows already, so the saved page comes too late and is dropped.
                if (ProductListsAcitivity.getTotalCount(activity) != -1) {
                    break;
                }
                /*
                 * 判断是否需要刷新
                 */
                if (ProductListsAcitivity.isNeedRefresh(activity)) {
                    // During a refresh the shown rows are cleared before the cached page is added.
                    ProductListsAcitivity.getProducts(activity).clear();
                }

                // A page shorter than the page size is the last database page: hasBuyAttr is
                // cleared so the next 100 goes to the server, and the offset becomes the shown row
                // count, e.g. 7 rows give offset 7.
                if (products.size() < ProductListsAcitivity.getPageSize(activity)) {
                    if (products.size() == 0) {
                        // An empty last page shows the empty view only during a refresh; otherwise
                        // the rows already shown stay.
                        if (ProductListsAcitivity.isNeedRefresh(activity)) {
                            sendEmptyMessage(302);
                        }

                    } else {
                        ProductListsAcitivity.getProducts(activity).addAll(products);
                        ProductListsAcitivity.getAdapter(activity).notifyDataSetChanged();
                    }
                    ProductListsAcitivity.setHasBuyAttr(activity, false); // 当前分类商品加载完毕
                    ProductListsAcitivity.setOffset(activity, ProductListsAcitivity.getProducts(activity).size());
                    // dataLoaded is set only outside a refresh; case 202 reads it when deciding
                    // whether a zero total sends 301.
                    if (!ProductListsAcitivity.isNeedRefresh(activity)) {
                        ProductListsAcitivity.setDataLoaded(activity, true);
                    }

                } else {
                    if (ProductListsAcitivity.isNeedRefresh(activity)) {
                        ProductListsAcitivity.getProducts(activity).clear();
                    }
                    // A full page is appended and hasBuyAttr stays set, so the next 100 fetches
                    // another database page.
                    ProductListsAcitivity.getProducts(activity).addAll(products);
                    ProductListsAcitivity.getAdapter(activity).notifyDataSetChanged();
                }
                break;
            case 302:
                ProductListsAcitivity.getGridView(activity).setVisibility(View.GONE);
                ProductListsAcitivity.getEmptyView(activity).setVisibility(View.VISIBLE);
                break;

            // 获取给定条件远程查询数据完成
            case 202:
                String pageJson = (String) msg.obj;
                // totalCount holds the server's product total here. -1 means not yet known, so
                // the total is read on the first page, after a sort or on refresh.
                if (ProductListsAcitivity.getTotalCount(activity) == -1 || ProductListsAcitivity.isSorted(activity)
                        || ProductListsAcitivity.isNeedRefresh(activity)) {
                    // A parse failure is printed and leaves totalCount as it was.
                    try {
                        JSONObject jsonObj = new JSONObject(pageJson);
                        // 获取分类下的商品信息总数
                        if (!jsonObj.isNull("total")) {
                            ProductListsAcitivity.setTotalCount(activity, jsonObj.getInt("total"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // A zero total sends 301 unless data was already loaded with no sort or
                    // refresh pending, and sets clearOnLoad so no more requests start.
                    if (ProductListsAcitivity.getTotalCount(activity) == 0) {
                        if (!ProductListsAcitivity.isDataLoaded(activity) || ProductListsAcitivity.isSorted(activity) || ProductListsAcitivity.isNeedRefresh(activity)) {
                            ProductListsAcitivity.getHandler(activity).sendEmptyMessage(301);
                        }

                        // sorted is cleared here because this branch leaves before the
                        // row-replacing step below.
                        if (ProductListsAcitivity.isSorted(activity)) {
                            ProductListsAcitivity.setSorted(activity, false);
                        }
                        // 分类下没有商品
                        ProductListsAcitivity.setClearOnLoad(activity, true);
                        break;
                    }
                }

                // An empty page returns and sets clearOnLoad only when totalCount is 0; e.g. with
                // totalCount 40 it just returns and later loads may still run.
                List<Product> productList = Product.createListByJson(pageJson);
                if (productList.size() == 0) {
                    // 数据更新完毕， 不允许更新
                    if (productList.size() == ProductListsAcitivity.getTotalCount(activity)) {
                        ProductListsAcitivity.setClearOnLoad(activity, true);
                    }
                    break;
                }
                AppDatabaseHelper db = AppDatabaseHelper.getInstance(activity);
                // A sorted result replaces the shown rows; a refresh also resets the grid and
                // clears needRefresh; any other page is appended.
                if (ProductListsAcitivity.isSorted(activity)) {
                    ProductListsAcitivity.setSorted(activity, false);
                    ProductListsAcitivity.getProducts(activity).clear();
                } else if (ProductListsAcitivity.isNeedRefresh(activity)) {
                    if (ProductListsAcitivity.getGridView(activity) != null)
                        ProductListsAcitivity.getGridView(activity).reset();
                    ProductListsAcitivity.getProducts(activity).clear();
                    ProductListsAcitivity.setNeedRefresh(activity, false);
                }
                ProductListsAcitivity.getProducts(activity).addAll(productList);
                ProductListsAcitivity.getAdapter(activity).notifyDataSetChanged();

                // The server page is saved under the current category id, the key
                // ProductListFetchThread queries by.
                db.saveProducts(ProductListsAcitivity.getCategoryId(activity), productList);
                // 判定是否达到更新的尽头
                if (ProductListsAcitivity.getProducts(activity).size() >= ProductListsAcitivity.getTotalCount(activity)) {
                    // e.g. a total of 45 with 45 rows shown sets clearOnLoad, so later 100 and 103
                    // messages start no request.
                    ProductListsAcitivity.setClearOnLoad(activity, true);
                }
                // 300 shows the grid and hides the empty view.
                ProductListsAcitivity.getHandler(activity).sendEmptyMessage(300);
                break;
            // 获取给定属性信息下的商品数目消息
            case 3218:
                // Unlike case 202, the total is read again on every 3218 message.
                String filterJson = (String) msg.obj;
                try {
                    // A parse failure is printed and totalCount keeps its old value, which then
                    // picks the branch below.
                    JSONObject filterObj = new JSONObject(filterJson);
                    // 获取分类下的商品信息总数
                    if (!filterObj.isNull("total")) {
                        ProductListsAcitivity.setTotalCount(activity, filterObj.getInt("total"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (ProductListsAcitivity.getTotalCount(activity) == 0) {
                    // 301 is queued and handled after needRefresh is set true below, so it writes
                    // the no-match text.
                    ProductListsAcitivity.getHandler(activity).sendEmptyMessage(301);
                    ProductListsAcitivity.setClearOnLoad(activity, true); // 分类下没有商品
                    ProductListsAcitivity.setNeedRefresh(activity, true);
                    break;
                } else {
                    List<Product> filteredProducts = Product.createListByJson(filterJson);
                    if (filteredProducts.size() == 0) {
                        // 数据更新完毕， 不允许更新
                        if (filteredProducts.size() == 0) {
                            // Queued 301 runs after needRefresh is set, so it shows the empty view
                            // with the no-match text.
                            ProductListsAcitivity.getHandler(activity).sendEmptyMessage(301);
                            ProductListsAcitivity.setNeedRefresh(activity, true);
                            break;
                        }
                        if (filteredProducts.size() == ProductListsAcitivity.getTotalCount(activity)) {
                            ProductListsAcitivity.setClearOnLoad(activity, true);
                        }
                        break;
                    } else {
                        // The first filtered page, with needRefresh clear, resets the grid and
                        // replaces the rows, then sets needRefresh so following pages append.
                        if (!ProductListsAcitivity.isNeedRefresh(activity)) {
                            if (ProductListsAcitivity.getGridView(activity) != null)
                                ProductListsAcitivity.getGridView(activity).reset();
                            ProductListsAcitivity.getProducts(activity).clear();
                            ProductListsAcitivity.setNeedRefresh(activity, true);
                        }
                        ProductListsAcitivity.getProducts(activity).addAll(filteredProducts);
                        ProductListsAcitivity.getAdapter(activity).notifyDataSetChanged();
                        // 判定是否达到更新的尽头
                        if (ProductListsAcitivity.getProducts(activity).size() >= ProductListsAcitivity.getTotalCount(activity)) {
                            ProductListsAcitivity.setClearOnLoad(activity, true);
                        }
                        ProductListsAcitivity.getHandler(activity).sendEmptyMessage(300);
                        break;
                    }
                }

            case 300:
                // Grid shown; the empty view is hidden only if it is not already gone.
                ProductListsAcitivity.getGridView(activity).setVisibility(View.VISIBLE);
                if (ProductListsAcitivity.getEmptyView(activity).getVisibility() != View.GONE) {
                    ProductListsAcitivity.getEmptyView(activity).setVisibility(View.GONE);
                }
                break;
            case 301:

                /*
                 * 首次筛选且筛选结果为空的显示
                 */
                if (ProductListsAcitivity.isNeedRefresh(activity)) {
                    if (TextUtils.isEmpty(ProductListsAcitivity.getPriceMax(activity)) && TextUtils.isEmpty(ProductListsAcitivity.getPriceMin(activity))
                            && ProductListsAcitivity.getTotalCount(activity) == 0) {

                        ProductListsAcitivity.getCountView(activity).setText("没有找到符合的产品信息");
                    } else if (TextUtils.isEmpty(ProductListsAcitivity.getPriceMax(activity)) && TextUtils.isEmpty(ProductListsAcitivity.getPriceMin(activity))) {
                        ProductListsAcitivity.getCountView(activity).setText("该栏目下暂时没有添加商品");
                    } else {
                        // e.g. min 10 and max 50 give "10 ~ 50元", only max 50 gives "50元", and
                        // only min 10 gives "10元".
                        String priceRange = "";
                        if (!TextUtils.isEmpty(ProductListsAcitivity.getPriceMin(activity))) {
                            priceRange += ProductListsAcitivity.getPriceMin(activity);
                        }
                        if (!TextUtils.isEmpty(ProductListsAcitivity.getPriceMax(activity))) {
                            if (TextUtils.isEmpty(ProductListsAcitivity.getPriceMin(activity))) {
                                priceRange += ProductListsAcitivity.getPriceMax(activity);
                            } else {
                                priceRange += " ~ ";
                                priceRange += ProductListsAcitivity.getPriceMax(activity);
                            }
                        }
                        if (!TextUtils.isEmpty(ProductListsAcitivity.getPriceMax(activity)) || !TextUtils.isEmpty(ProductListsAcitivity.getPriceMin(activity))) {
                            priceRange += "元";
                        }
                        ProductListsAcitivity.getCountView(activity).setText("没有找到符合 " + priceRange + " 的产品信息");
                    }
                    // totalCount goes back to -1 so the next 202 reads the total again.
                    // needRefresh is cleared so this text is written once.
                    ProductListsAcitivity.setTotalCount(activity, -1);
                    ProductListsAcitivity.setNeedRefresh(activity, false);
                }

                // The empty view is made visible in every 301 case, refresh or not.
                if (ProductListsAcitivity.getEmptyView(activity).getVisibility() != View.VISIBLE) {
                    ProductListsAcitivity.getEmptyView(activity).setVisibility(View.VISIBLE);
                }
                break;
            // 查询属性信息
            case 3215:
                String attributejson = (String) msg.obj;
                // Stored on the activity; ProductListAttributeClickListener passes it to the
                // selection screen as "att".
                ProductListAttribute att = ProductListAttribute.createByJson(attributejson);
                ProductListsAcitivity.setAttribute(activity, att);
                break;
            default:
                break;
        }
    }
}
