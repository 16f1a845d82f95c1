/*
 * Touch listener that records where each touch starts and, while the scroll view sits at its top,
 * hands later events to BottomTouchListener.closeIfPulled.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.mall.common.component.activity.BuyAttrSelectActivity;

/**
 * Scroll view of the attribute screen: scrolls as usual; pulled down further while at its top it
 * closes the screen like the bottom line does.
 */
public class ScrollTouchListener implements View.OnTouchListener {

	final BuyAttrSelectActivity activity;

	public ScrollTouchListener(BuyAttrSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Raw Y is in screen coordinates, so the view's own scrolling does not change it.
			BuyAttrSelectActivity.setTouchY(activity, (int) event.getRawY());
		} else if (v.getScrollY() == 0) {
			BottomTouchListener.closeIfPulled(activity, event);
		}
		// Returning false lets the scroll view still handle every event itself.
		return false;
	}
}
