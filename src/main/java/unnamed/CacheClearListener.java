/*
 * Dialog button listener for the settings screen that clears the app cache through AppUtils, using
 * the activity's context; it does not check which button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.mall.common.component.activity.FunctionSettingsActivity;

public class CacheClearListener implements DialogInterface.OnClickListener {
	
	private final FunctionSettingsActivity activity;

	public CacheClearListener(FunctionSettingsActivity functionSettingsActivity) {
	    this.activity = functionSettingsActivity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		/// clear cache operations
		AppUtils.clearCache(activity.mContext);
	}
}
