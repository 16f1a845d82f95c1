/*
 * ACTION_DOWN stores the raw screen Y in the activity. Every later event of the gesture measures
 * its raw Y against that stored value and closes the screen once the drag is long enough.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.mall.common.component.activity.BuyAttrSelectActivity;

/**
 * Bottom line of the attribute screen: pulling it down by a quarter of the usable height closes
 * the screen the way back does.
 */
public class BottomTouchListener implements View.OnTouchListener {

	final BuyAttrSelectActivity activity;

	public BottomTouchListener(BuyAttrSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			BuyAttrSelectActivity.setTouchY(activity, (int) event.getRawY());
		} else {
			closeIfPulled(activity, event);
		}
		// The event is always consumed, so the view keeps getting the rest of the gesture after
		// ACTION_DOWN.
		return true;
	}

	static void closeIfPulled(BuyAttrSelectActivity activity, MotionEvent event) {
		if (BuyAttrSelectActivity.isReady(activity)
				&& event.getRawY() - BuyAttrSelectActivity.getTouchY(activity) > BuyAttrSelectActivity.getMaxHeight(activity) / 4) {
			// The ready flag is cleared before onBackPressed, so later move events of the same
			// drag do not close the screen a second time.
			BuyAttrSelectActivity.setReady(activity, false);
			activity.onBackPressed();
		}
	}
}
