/*
 * Turns the grid's load-more callback into a handler message: 100 when buyAttrSelected is clear
 * and 103 when it is set. ProductListHandler then decides whether a request actually starts.
 */
package unnamed;

import com.mall.common.component.activity.ProductListsAcitivity;

public class ProductListLoadMoreListener implements OnLoadMoreListener {
    final ProductListsAcitivity activity;

    public ProductListLoadMoreListener(ProductListsAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {

        if (!ProductListsAcitivity.isBuyAttrSelected(activity)) {
            ProductListsAcitivity.getHandler(activity).sendEmptyMessage(100);
        } else {
            ProductListsAcitivity.getHandler(activity).sendEmptyMessage(103);
        }
    }


}
