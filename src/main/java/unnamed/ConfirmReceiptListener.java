/*
 * Handles the positive button of the receipt dialog: it closes that dialog, starts a
 * DeleteRecordTask with the order's id, and shows a short completion message. It then posts a
 * DismissDialogRunnable on the adapter's handler to close the message.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

class ConfirmReceiptListener implements DialogInterface.OnClickListener
{
	final OrderAdapter adapter;
	final int position;
	final Context context;
	/**
	 * Held in a field so the delayed DismissDialogRunnable can reach and dismiss it.
	 */
	AlertDialog dialog;

	ConfirmReceiptListener(OrderAdapter orderAdapter, int position, Context context)
	{
		adapter = orderAdapter;
		this.position = position;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which)
	{
		dialogInterface.dismiss();
		DeleteRecordTask task = new DeleteRecordTask(adapter.activity, adapter.handler, adapter.orders.get(position).getId());
		task.start();

		dialog = new AlertDialog.Builder(context).setMessage("交易完成").show();
		// 1000 ms delay, so the message stays up for about one second.
		adapter.handler.postDelayed(new DismissDialogRunnable(this), 1000);
	}
}
