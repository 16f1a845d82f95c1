/*
 * Keeps the capture activity so that a click, which carries no data of its own, can pass it to the
 * static startGallery helper.
 */
package unnamed;

import android.view.View;

import com.mall.common.component.activity.CaptureActivity;

/**
 * Click handler that opens the gallery through CaptureActivity.startGallery.
 */
public class GalleryOpenListener implements View.OnClickListener {
	
	final CaptureActivity activity;
	
	public GalleryOpenListener(CaptureActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		CaptureActivity.startGallery(activity);
	}
}
