/*
 * Background thread that reads the first category's products from the local database, using the
 * page's current offset, sort and price filters, and posts them as message 201.
 */
package unnamed;

import android.os.Message;

import com.mall.common.bean.Product;

import java.util.List;

/**
 * Product list data load thread. Loads the first page of products
 * from the local cache.
 */
class ProductFirstPageLoader extends Thread {
     final ProductListPage owner;

    ProductFirstPageLoader(ProductListPage owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // 防止请求时数据初始化出错
        if (AppConfig.categories == null) {
            // Categories come from the assets config when none are loaded, because the query needs
            // the first category's id.
            AppConfig.categories = AppDataParser.loadConfigFromAssets(owner.activity);
        }
        final List<Product>
                // 从缓存中取出商品数据
        products = AppDatabaseHelper.getInstance(owner.activity).queryProducts(Long.parseLong(AppConfig.categories[0].getId()),
                // 一次最多读取250条
                250, owner.offset, owner.sortField, owner.sortOrder, owner.priceMax, owner.priceMin);
        final Message msg = owner.uiHandler.obtainMessage();
        msg.what = 201;
        msg.obj = products;
        msg.sendToTarget();
        owner.listLoading = false;
    }
}
