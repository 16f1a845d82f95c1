/*
 * Handles a click on a cart row. If the shared expanded flag is set or this row's delete button is
 * showing, it restores the expand button, hides delete and clears the flag.
 */
package unnamed;

import android.view.View;

class HideEditListener implements View.OnClickListener {

	final CartAdapter adapter;

	final CartViewHolder holder;

	HideEditListener(CartAdapter adapter, CartViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		if (adapter.expanded || holder.deleteButton.getVisibility() == View.VISIBLE) {
			holder.expandButton.setVisibility(View.VISIBLE);
			holder.deleteButton.setVisibility(View.GONE);
			adapter.expanded = false;
		}
	}
}
