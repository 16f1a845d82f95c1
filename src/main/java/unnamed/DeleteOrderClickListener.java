/*
 * Opens the delete-confirmation dialog for its row's position when tapped, but only while the
 * adapter holds at least one order.
 */
package unnamed;

import android.view.View;

class DeleteOrderClickListener implements View.OnClickListener
{
	final OrderAdapter adapter;
	final int position;

	DeleteOrderClickListener(OrderAdapter orderAdapter, int position)
	{
		adapter = orderAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{
		if (adapter.orders.size() > 0)
			adapter.showDeleteDialog(adapter.activity, position);

	}
}
