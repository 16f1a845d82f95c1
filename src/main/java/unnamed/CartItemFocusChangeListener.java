/*
 * Clearing the amount field's focus triggers that field's own focus-change listener. A row gaining
 * focus does nothing here.
 */
package unnamed;

import android.view.View;

/**
 * When a cart row loses focus, its amount field gives up focus too, so the typed amount is taken.
 */
class CartItemFocusChangeListener implements View.OnFocusChangeListener {

	final CartAdapter adapter;

	final CartViewHolder holder;

	CartItemFocusChangeListener(CartAdapter adapter, CartViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			holder.amountEdit.clearFocus();
		}
	}
}
