/*
 * Callbacks fired when a wheel view starts and stops scrolling.
 */
package unnamed;

import com.mall.common.view.custom.wheel.WheelView;

/** Wheel scrolled listener interface. */
public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
