/*
 * Click listener that closes the product list screen by finishing its activity.
 */
package unnamed;

import android.view.View;

import com.mall.common.component.activity.ProductListsAcitivity;

public class ProductListCloseListener implements View.OnClickListener {
    final ProductListsAcitivity activity;

    public ProductListCloseListener(ProductListsAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }


}
