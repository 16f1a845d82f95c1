/*
 * Layout that consumes any touch whose point falls inside its own hit rectangle shifted by the
 * header's scroll, and passes other touches to LinearLayout.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.mall.common.view.custom.HideView;

/** Custom layout which consumes touch events inside its scrolled bounds. */
public class HideTouchLayout extends LinearLayout {
    final HideView hideView;

    public HideTouchLayout(final HideView hideView, final Context context) {
        super(context);
        this.hideView = hideView;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // 将自身区域按头部的滚动量偏移后再判断触摸点
        getHitRect(HideView.getBounds(hideView));
        // The rectangle is HideView's shared bounds object, refilled and shifted on every event,
        // so its value only holds within this call.
        HideView.getBounds(hideView).offset(HideView.getHeaderLayout(hideView).getScrollX(), HideView.getHeaderLayout(hideView).getScrollY());

        if (HideView.getBounds(hideView).contains((int) event.getX(), (int) event.getY())) { return true; }
        return super.onTouchEvent(event);
    }

}
