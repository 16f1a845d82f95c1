/*
 * Click handler for the avatar dialog's gallery option. It closes the dialog and starts an image
 * picker for a result with request code 3021.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.mall.common.component.activity.MainHorizontalActivity;

public class GalleryPickListener implements View.OnClickListener {
	
	private final MainHorizontalActivity activity;
	
	public GalleryPickListener(MainHorizontalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MainHorizontalActivity.getAvatarDialog(activity).dismiss();
		Intent intent;
		// startActivityForResult throws ActivityNotFoundException when no installed app can handle
		// the pick intent, and this shows a toast instead.
		try {
			intent = MainHorizontalActivity.createPickImageIntent();
			activity.startActivityForResult(intent, 3021);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, "没有可用的相册", Toast.LENGTH_SHORT).show();
		}
	}
}
