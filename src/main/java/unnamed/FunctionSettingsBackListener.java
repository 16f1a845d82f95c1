/*
 * Dialog button listener for the settings screen with an empty click body, so pressing the button
 * changes nothing in the activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.mall.common.component.activity.FunctionSettingsActivity;

public class FunctionSettingsBackListener implements DialogInterface.OnClickListener {
	
	private final FunctionSettingsActivity activity;

	public FunctionSettingsBackListener(FunctionSettingsActivity functionSettingsActivity) {
	    this.activity = functionSettingsActivity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// do nothing
	}
}
