/*
 * Commits the typed amount to three places that must agree: the ShopcarProduct, the adapter's
 * amounts list at this row's position, and the row's label and subtotal.
 * RemoveCartItemCallback.updateSummary then refreshes the cart totals from the adapter.
 */
package unnamed;

import android.view.View;

import com.mall.common.bean.ShopcarProduct;

/**
 * When a row's amount field loses focus, the typed amount becomes the line's buy amount and the
 * row and the cart totals are shown again. Text that is not a number is ignored.
 */
class CartAmountFocusListener implements View.OnFocusChangeListener {

	final CartAdapter adapter;

	final CartViewHolder holder;

	final ShopcarProduct product;

	final int position;

	CartAmountFocusListener(CartAdapter adapter, CartViewHolder holder, ShopcarProduct product, int position) {
		this.adapter = adapter;
		this.holder = holder;
		this.product = product;
		this.position = position;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			return;
		}
		int amount;
		try {
			// parseInt accepts a leading minus, so "-2" is stored as -2. An empty field or "2.5"
			// throws, and the change is dropped.
			amount = Integer.parseInt(holder.amountEdit.getText().toString());
		} catch (NumberFormatException e) {
			return;
		}
		product.setBuyAmount(amount);
		adapter.amounts.set(position, amount);
		holder.amountLabel.setText("" + amount);
		// Example: a price of 12.5 and an amount of 3 give 37.5 before formatting.
		holder.subtotalView.setText(adapter.priceFormat.format(product.getPrice() * amount));
		RemoveCartItemCallback.updateSummary(adapter);
	}
}
