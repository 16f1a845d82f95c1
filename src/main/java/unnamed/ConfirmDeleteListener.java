/*
 * Handles the positive button of the delete dialog: it closes the dialog, starts a RemoveEntryTask
 * with the order's id, then drops the row from the adapter.
 */
package unnamed;

import android.content.DialogInterface;

class ConfirmDeleteListener implements DialogInterface.OnClickListener
{
	final OrderAdapter adapter;
	final int position;

	ConfirmDeleteListener(OrderAdapter orderAdapter, int position)
	{
		adapter = orderAdapter;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		// The id is read before removeOrder runs, because removal shifts every later order down
		// one position.
		RemoveEntryTask task = new RemoveEntryTask(adapter.activity, adapter.handler, adapter.orders.get(position).getId());
		task.start();
		adapter.removeOrder(position);
	}
}
