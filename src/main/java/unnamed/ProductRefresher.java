package unnamed;

import android.os.Message;
import android.text.TextUtils;

import com.mall.common.bean.Product;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Product list data refresh thread. Checks the version of the current
 * product category on the server and, if it has changed, resets the query
 * and reloads the products from the server.
 */
class ProductRefresher extends Thread {
     final ProductListPage owner;

    ProductRefresher(ProductListPage owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Only one version check runs at a time: the flag is checked and set under one lock, and
        // cleared at the end or before the early return.
        boolean idle;
        synchronized (owner) {
            idle = !owner.categoryRequesting;
            owner.categoryRequesting = true;
        }
        if (idle) {
            if (AppConfig.categories == null) {
                AppConfig.categories = AppDataParser.loadConfigFromAssets(owner.activity);
            }
            // 请求该分类的版本号
            final String params = AppDataParser.mapToJson(AppDataParser.buildCategoryParams(AppConfig.categories[0].getId()));
            final String pmVersion = NetworkRequest.requestData(owner.activity, AppConfig.categoryVersionUrl, params);
            if (TextUtils.isEmpty(pmVersion)) {
                owner.uiHandler.sendEmptyMessage(102);
            } else {
                // Save to database for offline load.
                final AppDatabaseHelper dbHelper = AppDatabaseHelper.getInstance(owner.activity);
                // 版本号未变化则无需刷新
                if (dbHelper.getProductMeta(Long.parseLong(AppConfig.categories[0].getId())).equals(pmVersion)) {
                    // Same version as cached: nothing is reloaded.
                    owner.uiHandler.sendEmptyMessage(101);
                } else {
                    // Resets offset to 0, sort and price to defaults, and sets refreshing before
                    // the query is built.
                    owner.resetQuery(); // 每次获取数据前初始化查询参数
                    final String feedback = owner.requester.sendPost(AppConfig.productListUrl, AppDataParser.mapToJson(owner.buildQueryParams()));
                    if (TextUtils.isEmpty(feedback)) {
                        owner.uiHandler.sendEmptyMessage(102);
                    } else {
                        // 更新版本号并删除该分类下的旧记录
                        dbHelper.updateProductMeta(Long.parseLong(AppConfig.categories[0].getId()), Long.parseLong(pmVersion));
                        // Old rows of the category are deleted before the new page is saved, so
                        // the cache holds only this version's rows.
                        dbHelper.deleteProduct(Long.parseLong(AppConfig.categories[0].getId()));
                        // 获取商品总数目
                        if (owner.total == -1||owner.refreshing||owner.filtering) {
                            try {
                                final JSONObject jsonData = new JSONObject(feedback);
                                if (!jsonData.isNull("total")) {
                                    owner.total = jsonData.getInt("total");
                                }
                            } catch (final JSONException e) {
                                e.printStackTrace();
                            }
                            // 存在分类但其下无商品，total == 0
                            if (owner.total == 0) {
                                if (owner.refreshing) {
                                    owner.refreshing = false;
                                }
                                owner.noMoreData = true;
                                // Cleared here because the return below skips the reset at the end
                                // of run.
                                owner.categoryRequesting = false;
                                // show no data view
                                owner.uiHandler.sendEmptyMessage(301);
                                return;
                            }
                        }
                        final List<Product> products = Product.createListByJson(feedback);
                        // 当商品的total存在且不为0的情况下，通过区分refreshing filtering来控制下拉列表的清空和不清空操作
                        if (owner.refreshing) {
                            owner.refreshing = false;
                        }
                        else if (owner.filtering) {
                            if (owner.gridView != null) {
                                owner.gridView.scrollToItem(0);
                            }
                            owner.products.clear();
                            owner.filtering = false;
                        }
                        // 先清空当前内存里的模型
                        // (on the UI thread: 202 empties the adapter while filtering is set)
                        owner.filtering = true;
                        // offset was 0 after resetQuery, so it becomes the size of this page.
                        dbHelper.saveProducts(Long.parseLong(AppConfig.categories[0].getId()), products);
                        owner.offset += products.size();
                        final Message msg = owner.uiHandler.obtainMessage();
                        msg.obj = products;
                        // Posted as 202, so the handler empties the adapter and appends.
                        msg.what = 202;
                        msg.sendToTarget();
                    }
                }
            }
            owner.categoryRequesting = false;
        }
    }

}
