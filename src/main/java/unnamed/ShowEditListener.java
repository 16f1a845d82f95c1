/*
 * Handles the expand button of a cart row. When no row is expanded, it swaps the expand button for
 * the delete button and sets the shared flag. Other rows' buttons then do nothing until
 * HideEditListener clears the flag.
 */
package unnamed;

import android.view.View;

class ShowEditListener implements View.OnClickListener {

	final CartAdapter adapter;

	final CartViewHolder holder;

	ShowEditListener(CartAdapter adapter, CartViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		if (!adapter.expanded) {
			holder.expandButton.setVisibility(View.GONE);
			holder.deleteButton.setVisibility(View.VISIBLE);
			adapter.expanded = true;
		}
	}
}
