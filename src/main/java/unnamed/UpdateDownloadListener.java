/*
 * Update-download handler for the main screen. It sends what 202 so that MainHorizontalHandler
 * starts AppUpdateService with updateUrl. It then stores a new WebView on the activity and saves
 * that WebView's user agent into the static updateUserAgent.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.WebView;

import com.mall.common.component.activity.MainHorizontalActivity;

/**
 * Starts the update download and builds the update download's user agent from the WebView one.
 */
public class UpdateDownloadListener implements DialogInterface.OnClickListener {
	
	private final MainHorizontalActivity activity;

	public UpdateDownloadListener(MainHorizontalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MainHorizontalActivity.getUiHandler(activity).sendEmptyMessage(202);
		MainHorizontalActivity.setWebView(activity, new WebView(activity));
		// The zero-size layout gives the WebView a frame without showing it.
		MainHorizontalActivity.getWebView(activity).layout(0, 0, 0, 0);
		// For example, agent "Mozilla/5.0 X" with message "3.0" yields "Mozilla/5.0 X Update/3.0".
		MainHorizontalActivity.updateUserAgent = 
				MainHorizontalActivity.getWebView(activity).getSettings().getUserAgentString() + 
				" Update/" + activity.message;
	}
}
