/*
 * Runs after the receipt message delay: it closes the listener's message dialog and calls
 * selectTab(10) on the adapter's activity.
 */
package unnamed;

import com.mall.common.component.activity.MyOrderActivity;

class DismissDialogRunnable implements Runnable
{
	final ConfirmReceiptListener listener;

	DismissDialogRunnable(ConfirmReceiptListener confirmReceiptListener)
	{
		listener = confirmReceiptListener;
	}

	@Override
	public void run()
	{
		// The dialog is already set here, because ConfirmReceiptListener assigns it before posting
		// this runnable.
		listener.dialog.dismiss();
		((MyOrderActivity) listener.adapter.activity).selectTab(10);
	}
}
