/*
 * A ScrollView that declines to intercept a drag once its total horizontal movement since
 * ACTION_DOWN exceeds its total vertical movement, so a child can keep handling sideways swipes.
 */
package com.mall.common.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

// 横向滑动时 ScrollView 不拦截触摸事件
public class ScrollViewExtend extends ScrollView{

    public ScrollViewExtend(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private float lastX;
    private float lastY;

    private float horizontalDistance;
    private float verticalDistance;
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                verticalDistance = horizontalDistance = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
            	float currentX = ev.getX();
                float currentY = ev.getY();
                float dx = currentX - lastX;
                float dy = currentY - lastY;
                // Absolute steps are summed, so back-and-forth motion still counts: moves of
                // (10,3) then (-2,8) give 12 against 11, and the event is not intercepted.
                horizontalDistance += Math.abs(dx);
                verticalDistance += Math.abs(dy);
                lastX = currentX;
                lastY = currentY;
                if (horizontalDistance > verticalDistance) {
                    return false;
                }
                break;

        }
        return super.onInterceptTouchEvent(ev);
    }
    
}
