/*
 * Dialog button listener whose click does nothing beyond the dismissal that AlertDialog buttons
 * perform on their own.
 */
package unnamed;

import android.content.DialogInterface;

import com.mall.common.component.activity.OrderCommitActivity;

public class CancelDialogListener implements DialogInterface.OnClickListener {
	
	OrderCommitActivity activity;

	public CancelDialogListener(OrderCommitActivity orderCommitActivity) {
		activity = orderCommitActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
