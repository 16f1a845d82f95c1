/*
 * The dialog is shown before deleteProduct runs. The position is fixed when the listener is
 * created, so the listener must be made again whenever the row shows another position.
 */
package unnamed;

import android.view.View;

/**
 * Delete button of a cart row: shows the delete progress and removes the line, as the long-press
 * dialog does.
 */
class CartItemDeleteClickListener implements View.OnClickListener {

	final CartAdapter adapter;

	final int position;

	CartItemDeleteClickListener(CartAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.deleteDialog.show();
		adapter.deleteProduct(position);
	}
}
