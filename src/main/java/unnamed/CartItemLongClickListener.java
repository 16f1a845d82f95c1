/*
 * On a long press of a cart row, opens a dialog with the single item "删除" (delete). The choice
 * goes to a CartDeleteDialogListener, which reads this listener's adapter, position and holder.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

class CartItemLongClickListener implements View.OnLongClickListener {

	final CartAdapter adapter;

	final int position;

	final CartViewHolder holder;

	CartItemLongClickListener(CartAdapter adapter, int position, CartViewHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
	}

	@Override
	public boolean onLongClick(View v) {
		new AlertDialog.Builder(adapter.activity).setTitle("请选择")
				.setItems(new String[] { "删除" }, new CartDeleteDialogListener(this)).create().show();
		// Returning false tells Android that the long press was not consumed.
		return false;
	}

}
