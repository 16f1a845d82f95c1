/*
 * Logout confirmation handler for the settings screen. It hides the logout container, the account
 * item and its divider, saves an empty string as the token, and shows a logout-success toast.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.mall.common.component.activity.FunctionSettingsActivity;

public class LogoutListener implements DialogInterface.OnClickListener {
	
	private final FunctionSettingsActivity activity;

	public LogoutListener(FunctionSettingsActivity functionSettingsActivity) {
	    this.activity = functionSettingsActivity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// GONE also frees the layout space these views took, unlike INVISIBLE.
		FunctionSettingsActivity.getLogoutContainer(activity).setVisibility(View.GONE);
		FunctionSettingsActivity.getAccountItem(activity).setVisibility(View.GONE);
		FunctionSettingsActivity.getAccountDivider(activity).setVisibility(View.GONE);
		
		AppUtils.saveToken(activity.mContext, "");
		
		Toast.makeText(activity.mContext, "账户注销成功", Toast.LENGTH_SHORT).show();
	}
}
