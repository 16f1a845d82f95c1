package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mall.common.view.SwipeListView;

/**
 * Animates the horizontal scroll of an item view of a {@link SwipeListView}
 * step by step.
 */
@SuppressLint("HandlerLeak")
public class SwipeScrollHandler extends Handler {
    /** Current scroll start x.*/
    int startX;
    /** Current scroll target x.*/
    int endX;
    /** 获取事件响应的 View 实例，执行scrollTo()操作*/
    View targetView;
    final SwipeListView listView;
    /**
     * 动画的单步运动距离
     * @see #reset()
     */
    int step = 0;
    /**
     * 处理滑动速度过快带来的多个scroll动画并发问题
     * @see #reset()
     */
    private boolean scrolling = false;

    public SwipeScrollHandler(final SwipeListView listView) {
        this.listView = listView;
    }

    /** Reset scroll state and params. */
    private void reset() {
        scrolling = false;
        step = 0;
    }

    /**
     * Handle as current is the only scrolling operation. This method will keep
     * on sending messages to itself until the end of scroll.
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public void handleMessage(final Message msg) {
        // A message that carries the view in obj starts a new animation, with the start x in arg1
        // and the end x in arg2; one that comes while an animation runs is dropped. Later
        // self-sent messages carry nothing.
        super.handleMessage(msg);
        // Each step is 10% of the distance: 0 to 200 moves 20 px per 10 ms tick, so 10 ticks.
        // Distances under 10 px jump straight to the end.
        if (msg.obj != null) {
            if (scrolling) return;
            scrolling = true;
            targetView = (View) msg.obj;
            startX = msg.arg1;
            endX = msg.arg2;
            // 每步移动总距离的10%
            step = (int) ((endX - startX) * 10 * 1.0 / 100);
            // 防止因向下取整引起的停留在原位置的情况
            if (step < 0 && step > -1) step = -1;
            else if (step > 0 && step < 1) step = 1;
            // 运行轨迹小于10个像素时直接滚动到目标位置
            if (Math.abs(endX - startX) < 10) {
                targetView.scrollTo(endX, 0);
                reset();
                return;
            }
        }
        // Overshoot is clamped: 0 to 105 with step 10 reaches 110 on tick 11, which is set back to
        // 105.
        startX += step;
        // 越过目标位置时停在目标位置
        final boolean finished = (step > 0 && startX > endX) || (step < 0 && startX < endX);
        if (finished) startX = endX;
        targetView.scrollTo(startX, 0);
        listView.invalidate();
        // Next tick in 10 ms. reset() lets the next message start a new scroll.
        if (!finished) sendEmptyMessageDelayed(0, 10); // controller animation speed
        else reset();
    }
}
