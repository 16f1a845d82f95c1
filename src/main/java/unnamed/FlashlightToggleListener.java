package unnamed;

import android.view.View;

import com.mall.common.component.activity.CaptureActivity;

/**
 * Toggles the camera light; the activity's lightOn flag records whether the light is on.
 */
public class FlashlightToggleListener implements View.OnClickListener {
	
	final CaptureActivity activity;
	
	public FlashlightToggleListener(CaptureActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		// The flag is set after each light call, so it always holds the state just requested.
		if (CaptureActivity.isLightOn(activity)) {
			CameraLight.get().turnOff();
			CaptureActivity.setLightOn(activity, false);
		} else {
			CameraLight.get().turnOn();
			CaptureActivity.setLightOn(activity, true);
		}
	}
}
