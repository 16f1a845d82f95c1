/*
 * Gesture listener that, on each vertical drag, animates a HideView's header, content and footer
 * by the same amount over 400 ms. It drives the Scroller itself by reposting this Runnable on the
 * footer view. onScroll picks the direction and calls startScroll, which restarts the Scroller
 * from the current scroll position. run then applies each step's change to the three layouts until
 * the Scroller ends, and onDown stops any running animation.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

import com.mall.common.view.custom.HideView;

/** View slider gesture listener. */
public class HideGestureListener implements GestureDetector.OnGestureListener, Runnable {
    final HideView hideView;
    private final Scroller scroller;
    private boolean scrollingUp;
    private int lastY;

    public boolean scrolled;

    public HideGestureListener(final HideView hideView, final Scroller scroller) {
        this.hideView = hideView;
        scrollingUp = false;
        lastY = 0;
        scrolled = false;
        this.scroller = scroller;
    }

    public void resetScroll() {
        HideView.getHeaderLayout(hideView).scrollTo(0, -HideView.getOffsetOf(hideView));
    }

    public void startScroll() {
        stopScroll();
        int scrollAmount;
        if (scrollingUp) {
            lastY = HideView.getHeaderLayout(hideView).getScrollY();
            scrollAmount = lastY;
        }
        else {
            lastY = HideView.getFooterLayout(hideView).getScrollY();
            scrollAmount = -lastY;
        }
        // The Scroller runs from lastY to 2*lastY going up, or from lastY to 0 going down. run
        // applies the negated progress, so going up returns the header's scrollY to 0. Example:
        // with the header at -300, the header moves to 0 while the content's scrollY rises by 300
        // and the footer's falls by 300.
        scroller.startScroll(0, lastY, 0, scrollAmount, 400);
        HideView.getFooterLayout(hideView).post(this);
    }

    public void stopScroll() {
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
        }
    }

    @Override
    public boolean onDown(final MotionEvent e) {
        scrolled = false;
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
        if (Math.abs(distanceX) > Math.abs(distanceY)) { return false; }
        scrolled = true;
        // A finger moving down (positive y change) animates the footer back to scrollY 0; no
        // change or moving up animates the header back to 0.
        if ((e2.getY() - e1.getY()) > 0) {
            scrollingUp = false;
        }
        else {
            scrollingUp = true;
        }
        startScroll();
        return false;
    }

    @Override
    public void onShowPress(final MotionEvent e) {}

    @Override
    public boolean onSingleTapUp(final MotionEvent e) {
        return false;
    }

    @Override
    public void run() {
        if (scroller.isFinished()) { return; }
        final boolean more = scroller.computeScrollOffset();
        final int y = scroller.getCurrY();
        int diff;
        diff = lastY - y;
        if (diff != 0) {
            HideView.getFooterLayout(hideView).scrollBy(0, -diff);
            HideView.getHeaderLayout(hideView).scrollBy(0, diff);
            HideView.getContentLayout(hideView).scrollBy(0, diff);
            lastY = y;
        }
        if (more) {
            HideView.getFooterLayout(hideView).post(this);
        }
    }

}
