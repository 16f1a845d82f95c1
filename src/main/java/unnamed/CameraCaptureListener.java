/*
 * Click handler for the avatar dialog's camera option. It closes the dialog, creates the camera
 * directory, records a new photo file there on the activity, and launches the camera for a result.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.mall.common.component.activity.MainHorizontalActivity;

import java.io.File;

public class CameraCaptureListener implements View.OnClickListener {
	
	private final MainHorizontalActivity activity;
	
	public CameraCaptureListener(MainHorizontalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MainHorizontalActivity.getAvatarDialog(activity).dismiss();
		MainHorizontalActivity.getCameraDir().mkdirs();
		MainHorizontalActivity.setImageFile(activity, 
				new File(MainHorizontalActivity.getCameraDir(), 
						MainHorizontalActivity.getPhotoFileName(activity)));
		Intent intent = 
				MainHorizontalActivity.createCameraIntent(MainHorizontalActivity.getImageFile(activity));
		// Request code 3023 separates camera results from gallery picks, which GalleryPickListener
		// starts with request code 3021.
		activity.startActivityForResult(intent, 3023);
	}
}
