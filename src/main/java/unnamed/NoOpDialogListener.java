/*
 * OK-button listener for OrderCommitHandler's order-submitted dialog; its click does nothing
 * beyond the default dismissal.
 */
package unnamed;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
	OrderCommitHandler mHandler;
	NoOpDialogListener(OrderCommitHandler handler) {
		mHandler = handler;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
