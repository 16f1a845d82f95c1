/*
 * Follows one row per gesture: ACTION_DOWN records the x position and the row under the finger,
 * and ACTION_UP measures how far the finger moved sideways. Past the touch slop, scroll asks
 * scrollHandler to move that row's content, passing the start and end scroll values in the
 * message. Rows must be ViewGroups whose last child lies to the right of the row's width.
 */
package com.mall.common.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

import unnamed.SwipeScrollHandler;

/**
 * ListView whose rows slide left to show the view placed after the row's width (the delete
 * button) and slide back when swiped right or when another row is touched.
 */
public class SwipeListView extends ListView {

	private float downX;
	private View itemView;
	private Handler scrollHandler = new SwipeScrollHandler(this);

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Width of a row's visible part: the list's own width. */
	public int getItemWidth() {
		// Before layout getWidth is 0, so the screen width in pixels is used instead.
		return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			// Outside any row pointToPosition gives -1, the child index goes negative and
			// getChildAt returns null, so itemView becomes null.
			View view = getChildAt(pointToPosition((int) ev.getX(), (int) ev.getY()) - getFirstVisiblePosition());
			if (itemView != null && itemView != view && itemView.getScrollX() != 0) {
				scroll(itemView, 0);
			}
			itemView = view;
			break;
		case MotionEvent.ACTION_UP:
			float dx = downX - ev.getX();
			if (itemView instanceof ViewGroup && Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				ViewGroup row = (ViewGroup) itemView;
				// A leftward swipe (dx > 0) scrolls by how far the last child sticks out: a last
				// child ending at 1280 in a 1080-wide row gives 200. A rightward swipe scrolls
				// back to 0.
				scroll(row, dx > 0 ? row.getChildAt(row.getChildCount() - 1).getRight() - row.getWidth() : 0);
				// A swipe is not an item click.
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		}
		// Every event still reaches ListView, so vertical scrolling and clicks keep working.
		return super.onTouchEvent(ev);
	}

	private void scroll(View view, int endX) {
		// arg1 is the current scrollX, arg2 the target and obj the row.
		scrollHandler.obtainMessage(0, view.getScrollX(), endX, view).sendToTarget();
	}
}
