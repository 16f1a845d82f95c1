/*
 * Dialog button listener that opens ConnectUsActivity from the order commit screen. It starts the
 * activity through activity.mContext and does not finish the current screen.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.mall.common.component.activity.ConnectUsActivity;
import com.mall.common.component.activity.OrderCommitActivity;

public class ContactUsDialogListener implements DialogInterface.OnClickListener {
	
	OrderCommitActivity activity;

	public ContactUsDialogListener(OrderCommitActivity orderCommitActivity) {
		activity = orderCommitActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity.mContext, ConnectUsActivity.class);
		activity.mContext.startActivity(intent);
	}
}
