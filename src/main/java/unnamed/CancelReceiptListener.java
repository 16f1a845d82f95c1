/*
 * Closes the receipt-confirmation dialog when its negative button is pressed, so no task starts
 * and the order stays as it is.
 */
package unnamed;

import android.content.DialogInterface;

class CancelReceiptListener implements DialogInterface.OnClickListener
{
	final OrderAdapter adapter;

	CancelReceiptListener(OrderAdapter orderAdapter)
	{
		adapter = orderAdapter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
