/*
 * Main-thread handler for the settings screen. What 106 ends the clearing state and resets each
 * advert's stored click counter to 0. What 202 starts AppUpdateService with the activity's update
 * URL. What 201 acts on the result from AppUpdateCheckThread by showing the version label, the
 * update dialog or an up-to-date toast, and then flips the update-requested flag.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.mall.common.component.activity.FunctionSettingsActivity;
import com.mall.common.component.service.AppUpdateService;

public class FunctionSettingsHandler extends Handler {
	
	private final FunctionSettingsActivity activity;

	public FunctionSettingsHandler(
			FunctionSettingsActivity functionSettingsActivity) {
		this.activity = functionSettingsActivity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 106:
			FunctionSettingsActivity.setClearing(activity, false);
			PreferenceHelper preference = new PreferenceHelper(activity.mContext);
			// A null advert list counts as zero entries; an advert with id 7 resets the key
			// advert_click_count7.
			int length = AppConfig.adverts == null ? 0 : AppConfig.adverts.size();
			for(int i = 0; i < length; i++){
				preference.putInt("advert_click_count" + AppConfig.adverts.get(i).getId(), 0);
			}
			break;
		case 202:
			Intent intent = new Intent();
			intent.setClass(activity.mContext, AppUpdateService.class);
			intent.putExtra("updateurl", activity.url);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startService(intent);
			break;
		// msg.obj must be non-null here; AppUpdateCheckThread always sets it to "ok" or "bad".
		case 201:
			// hasNewVersion is set by AppUpdateCheckThread.
			if(!msg.obj.toString().equals("bad")){
				if(activity.hasNewVersion){
					if(!FunctionSettingsActivity.getUpdateRequested(activity)){
						FunctionSettingsActivity.getVersionLabel(activity).setVisibility(View.VISIBLE);
					}
					
					// canShowDialog lets the first new-version result open the dialog once. After
					// that, only a check the user requested opens it again.
					if (FunctionSettingsActivity.getCanShowDialog(activity)) {
						FunctionSettingsActivity.triggerUpdateDialog(activity);
						FunctionSettingsActivity.setCanShowDialog(activity, false);
					}
					else{
						if (FunctionSettingsActivity.getUpdateRequested(activity)) {
							FunctionSettingsActivity.triggerUpdateDialog(activity);
						}
					}
				}
				else{
					// With no new version, the label is hidden and the toast shows only for a
					// check the user requested.
					if (FunctionSettingsActivity.getUpdateRequested(activity)) {
						FunctionSettingsActivity.getVersionLabel(activity).setVisibility(View.INVISIBLE);
						Toast.makeText(activity.mContext, "当前为最新版本！", Toast.LENGTH_SHORT).show();
					}
				}
			}
			// The flag flips on every 201 message, failed checks included, so true becomes false
			// after each result.
			FunctionSettingsActivity.setUpdateRequested(activity, 
					!FunctionSettingsActivity.getUpdateRequested(activity));
			break;
		}
	}
}
