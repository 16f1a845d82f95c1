/*
 * Ends the user guide on a leftward fling over its last page, passing the activity's entry source
 * to finishGuide. The distance is start X minus end X and must exceed 50 pixels. A fling from x
 * 300 to x 200 gives 100 and counts; one from 300 to 280 gives 20 and does not.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.mall.common.component.activity.UserGuidePageActivity;

public class UserGuideFlingListener extends GestureDetector.SimpleOnGestureListener {
    final UserGuidePageActivity activity;

    public UserGuideFlingListener(UserGuidePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
        boolean handled;
        // a left swipe on the last guide page leaves the guide
        if (UserGuidePageActivity.getViewPager(this.activity).getCurrentItem() == AppConfig.guidePageCount - 1 && start.getX() - end.getX() > 50.0F) {
            this.activity.finishGuide(UserGuidePageActivity.getEnterFrom(this.activity));
            handled = true;
        } else {
            // SimpleOnGestureListener returns false here, so every other fling is left unhandled.
            handled = super.onFling(start, end, velocityX, velocityY);
        }

        return handled;
    }
}
