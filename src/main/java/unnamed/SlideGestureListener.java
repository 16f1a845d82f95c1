/*
 * Gesture listener that lets a horizontal drag slide a MySlidView sideways. On release it animates
 * the view either back to scroll 0 or fully off to -width, and in the latter case finishes the
 * hosting activity. The first scroll of a gesture locks it as horizontal or vertical, and
 * handleTouchUp settles only horizontal drags. Animation uses a Scroller advanced by this
 * Runnable, which is reposted on the view until done.
 */
package unnamed;

import com.mall.common.R;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

import com.mall.common.view.custom.MySlidView;

/** View slider gesture listener. */
public class SlideGestureListener implements GestureDetector.OnGestureListener, Runnable {
    final MySlidView slideView;
    private Boolean horizontal;
    private final Scroller scroller;
    private int lastX;
    private boolean closing;
    private boolean expanded;

    public SlideGestureListener(final MySlidView slideView, final Scroller scroller) {
        this.slideView = slideView;
        horizontal = null;
        lastX = 0;
        closing = false;
        expanded = true;
        this.scroller = scroller;
    }

    private void animateScroll(final int fromX, final int offset, final int duration) {
        stopScroll();
        // A zero offset leaves nothing to move; a non-positive duration applies the whole move at
        // once without the Scroller.
        if (offset == 0) { return; }
        if (duration <= 0) {
            slideView.scrollBy(-offset, 0);
            return;
        }
        // run scrolls by lastX minus the scroller's x, so the view moves by -offset in total.
        // close's offset of width + scrollX lands at -width, and open's offset of scrollX lands at
        // 0.
        scroller.startScroll(fromX, 0, offset, 0, duration);
        lastX = fromX;
        slideView.post(this);
    }

    private void scrollByDelta(int deltaX) {
        final int scrollX = slideView.getScrollX();
        // Keeps scrollX within [-width, 0]. Example: width 1000, scrollX -950 and a delta of -100
        // is cut to -50, ending at -1000.
        if (deltaX < 0) {
            final int width = getViewWidth();
            if (scrollX + deltaX < -width) {
                deltaX = -width - scrollX;
            }
        }
        else {
            if (scrollX == 0) { return; }
            if (scrollX + deltaX > 0) {
                deltaX = -scrollX;
            }
        }
        slideView.scrollBy(deltaX, 0);
    }

    private void settle() {
        // Past half the width the view closes, otherwise it returns to 0: width 1080 gives a
        // threshold of -540, so -300 opens and -700 closes.
        if (slideView.getScrollX() > -getViewWidth() / 2) {
            closing = false;
            open(MySlidView.getDuration(slideView));
        }
        else {
            closing = true;
            close(MySlidView.getDuration(slideView));
        }
    }

    private int getViewWidth() {
        return slideView.getWidth();
    }

    public void toggle() {
        // Applies the state the expanded flag already records, with no animation.
        if (expanded) {
            open(0);
        }
        else {
            close(0);
        }
    }

    public void close(final int duration) {
        expanded = false;
        // Before layout (zero measured size) only the flag changes.
        if ((slideView.getMeasuredWidth() == 0) || (slideView.getMeasuredHeight() == 0)) { return; }
        final int startScrollX = slideView.getScrollX();
        final int dx = getViewWidth() + startScrollX;
        animateScroll(startScrollX, dx, duration);
    }

    public boolean handleTouchUp(final MotionEvent e) {
        if (!isHorizontalDrag()) { return false; }
        horizontal = null;
        settle();
        return true;
    }

    public void open(final int duration) {
        expanded = true;
        if ((slideView.getMeasuredWidth() == 0) || (slideView.getMeasuredHeight() == 0)) { return; }
        final int startScrollX = slideView.getScrollX();
        animateScroll(startScrollX, startScrollX, duration);
    }

    public boolean isHorizontalDrag() {
        if (horizontal == null) { return false; }
        return horizontal.booleanValue();
    }

    public boolean isClosed() {
        // While animating, the scroller's final x is compared instead of the view's current
        // scroll.
        final int x = scroller.isFinished() ? slideView.getScrollX() : scroller.getFinalX();
        return x == 0;
    }

    public void stopScroll() {
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
        }
    }

    @Override
    public boolean onDown(final MotionEvent e) {
        horizontal = null;
        stopScroll();
        return false;
    }

    @Override
    public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(final MotionEvent e) {}

    @Override
    public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
        if (horizontal == null) {
            // Ties count as horizontal; a gesture locked as vertical returns false for the rest of
            // its events.
            if (Math.abs(distanceX) < Math.abs(distanceY)) {
                horizontal = false;
            }
            else {
                horizontal = true;
                scrollByDelta((int) distanceX);
            }
        }
        else if (horizontal) {
            scrollByDelta((int) distanceX);
        }
        return horizontal;
    }

    @Override
    public void onShowPress(final MotionEvent e) {}

    @Override
    public boolean onSingleTapUp(final MotionEvent e) {
        return false;
    }

    @Override
    public void run() {
        if (scroller.isFinished()) {
            // closing is set true only in settle's close branch, so only a release past halfway
            // finishes the activity, with the exit animation, when run finds the Scroller
            // finished.
            if (closing) {
                ((Activity) MySlidView.getContextOf(slideView)).finish();
                ((Activity) MySlidView.getContextOf(slideView)).overridePendingTransition(0, R.anim.activity_finish_animation);
            }
            return;
        }
        final boolean more = scroller.computeScrollOffset();
        final int x = scroller.getCurrX();
        final int diff = lastX - x;
        if (diff != 0) {
            slideView.scrollBy(diff, 0);
            lastX = x;
        }
        if (more) {
            slideView.post(this);
        }
    }

}
