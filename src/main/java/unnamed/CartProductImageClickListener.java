/*
 * Starts the detail screen from the adapter's activity and passes getProductId() under the "id"
 * extra, the same key that AppUtils.showProductDialog uses.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.mall.common.bean.ShopcarProduct;
import com.mall.common.component.activity.NewProductDetailActivity;

/**
 * Picture of a cart row: opens the product's detail screen by product id.
 */
class CartProductImageClickListener implements View.OnClickListener {

	final CartAdapter adapter;

	final ShopcarProduct product;

	CartProductImageClickListener(CartAdapter adapter, ShopcarProduct product) {
		this.adapter = adapter;
		this.product = product;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity, NewProductDetailActivity.class);
		intent.putExtra("id", product.getProductId());
		adapter.activity.startActivity(intent);
	}
}
