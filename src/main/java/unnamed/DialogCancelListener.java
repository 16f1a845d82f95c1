/*
 * Dialog button listener for the main activity whose click body is empty, so a press has no effect
 * beyond what the dialog itself does.
 */
package unnamed;

import android.content.DialogInterface;

import com.mall.common.component.activity.MainHorizontalActivity;

public class DialogCancelListener implements DialogInterface.OnClickListener {
	
	private final MainHorizontalActivity activity;

	public DialogCancelListener(MainHorizontalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// do nothing
	}
}
