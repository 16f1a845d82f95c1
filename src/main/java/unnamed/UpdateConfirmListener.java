/*
 * Update-confirm handler for the settings screen. It queues what 202 so the handler starts
 * AppUpdateService. It then creates a WebView, stores it on the activity and reads its user agent
 * into the static updateUserAgent.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.WebView;

import com.mall.common.component.activity.FunctionSettingsActivity;

/**
 * Starts the update download and builds the update download's user agent from the WebView one.
 */
public class UpdateConfirmListener implements DialogInterface.OnClickListener {
	
	private final FunctionSettingsActivity activity;

	public UpdateConfirmListener(FunctionSettingsActivity functionSettingsActivity) {
	    this.activity = functionSettingsActivity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		FunctionSettingsActivity.getHandler(activity).sendEmptyMessage(202);
		FunctionSettingsActivity.setWebView(activity, new WebView(activity));
		// layout(0, 0, 0, 0) gives the WebView a zero-size frame; it is used only to read its
		// settings.
		FunctionSettingsActivity.getWebView(activity).layout(0, 0, 0, 0);
		// For example, an agent "Mozilla/5.0 X" with message "2.1" gives "Mozilla/5.0 X
		// Update/2.1". The message comes from newVersion in AppUpdateCheckThread.
		FunctionSettingsActivity.updateUserAgent = 
				FunctionSettingsActivity.getWebView(activity).getSettings().getUserAgentString() + 
				" Update/" + activity.message;
	}
}
