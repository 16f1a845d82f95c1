package unnamed;

import com.mall.common.view.custom.wheel.WheelView;

/** Wheel changed listener interface. */
public interface OnWheelChangedListener {
	/**
	 * Receives the wheel's old and new values.
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
