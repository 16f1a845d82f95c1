/*
 * Handles the delete choice from the long-press menu. It closes the menu, shows the adapter's
 * progress dialog, starts removal of the row at the captured position, and hides that row's delete
 * button.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

class CartDeleteDialogListener implements DialogInterface.OnClickListener {

	final CartItemLongClickListener listener;

	CartDeleteDialogListener(CartItemLongClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is not checked; the menu built by CartItemLongClickListener has only the delete
		// item.
		dialog.dismiss();
		listener.adapter.deleteDialog.show();
		listener.adapter.deleteProduct(listener.position);
		listener.holder.deleteButton.setVisibility(View.GONE);
	}
}
