/*
 * Closes the delete-confirmation dialog when its negative button is pressed and leaves the order
 * list and adapter untouched.
 */
package unnamed;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener
{
	final OrderAdapter adapter;

	CancelDeleteListener(OrderAdapter orderAdapter)
	{
		adapter = orderAdapter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
