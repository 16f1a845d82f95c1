/*
 * A FrameLayout around one child that routes each touch either to a gesture detector driven by a
 * SlideGestureListener or to the child. Gestures that start within edgeWidth pixels of the left
 * edge, plus offset, can go to the detector depending on the helper's state; a horizontal drag
 * ending in ACTION_UP is passed to the helper's handleTouchUp, and everything else dispatches
 * normally. The static enabled flag turns this routing off for every instance. The child is
 * measured with this view's specs and placed at the top-left.
 */
package com.mall.common.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import unnamed.SlideGestureListener;

public class MySlidView extends FrameLayout {
	private static final String TAG = MySlidView.class.getSimpleName();
	private int edgeWidth = 0;
	private int downX;
	private SlideGestureListener slideHelper;
	private GestureDetector gestureDetector;

	private View child;

	/**
	 * Static and public: setting it false makes every instance pass all touches straight to its
	 * child.
	 */
	public static boolean enabled = true;
	private Context context;

	private int duration = 250;

	private int offset = 0;
	private boolean expanded = false;

	public static int getDuration(MySlidView view) {
		return view.duration;
	}

	public static Context getContextOf(MySlidView view) {
		return view.context;
	}

	public MySlidView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		init(context);
	}

	public MySlidView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = getContext();
		if (this.edgeWidth == 0)
			this.edgeWidth = 20;

		this.slideHelper = new SlideGestureListener(this, new Scroller(this.context));
		this.gestureDetector = new GestureDetector(this.context, this.slideHelper);

		this.gestureDetector.setIsLongpressEnabled(false);

		// The child is read again in onMeasure, onSizeChanged and onLayout, so a child added after
		// construction is still found.
		this.child = getChildAt(0);
	}

	/**
	 * Same depth-first reset as in HideView: clears the first pressed view found and returns true,
	 * or false when none is pressed.
	 */
	private static boolean clearPressedState(ViewGroup v) {
		if (!v.isPressed()) {
			int count = v.getChildCount();
			for (int i = 0; i < count; i++) {
				View child = v.getChildAt(i);
				if (child.isPressed()) {
					child.setPressed(false);
					return true;
				}
				if ((child instanceof ViewGroup)
						&& (clearPressedState((ViewGroup) child))) {
					return true;
				}
			}
			return false;
		}
		v.setPressed(false);
		return true;
	}

	public boolean isClosed() {
		return !this.slideHelper.isClosed();
	}

	public boolean isOpen() {
		return this.slideHelper.isClosed();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Stays false whenever the event goes to the detector or the helper rather than to the
		// child.
		boolean result = false;
		int action = ev.getAction();

		if (!enabled) {
			result = super.dispatchTouchEvent(ev);
		} else {
			// downX is the raw screen x of the last ACTION_DOWN; later events in the same gesture
			// are routed by where it started.
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				this.downX = ((int) ev.getRawX());
			}
			if (this.expanded) {
				if ((this.slideHelper.isHorizontalDrag())
						&& (action == MotionEvent.ACTION_UP)) {
					this.slideHelper.handleTouchUp(ev);
				} else {
					if (this.gestureDetector.onTouchEvent(ev)
							|| this.slideHelper.isHorizontalDrag()) {
						clearPressedState(this);
					} else
						result = super.dispatchTouchEvent(ev);
				}
			} else if ((this.downX < this.edgeWidth) && (isOpen())) {
				if ((this.slideHelper.isHorizontalDrag())
						&& (action == MotionEvent.ACTION_UP)
						&& (this.downX < this.edgeWidth)) {
					this.slideHelper.handleTouchUp(ev);
				} else if (this.gestureDetector.onTouchEvent(ev)
						|| this.slideHelper.isHorizontalDrag()) {
					clearPressedState(this);
				} else {
					result = super.dispatchTouchEvent(ev);
				}

			} else if ((!isClosed())
					|| (this.downX >= this.edgeWidth + this.offset)) {
				// Example with edgeWidth 20, offset 0 and expanded false: a gesture starting at x
				// 25 goes to the child, while one at x 10 reaches the detector when isClosed() is
				// true.
				result = super.dispatchTouchEvent(ev);
			} else if ((this.slideHelper.isHorizontalDrag())
					&& (action == MotionEvent.ACTION_UP)) {
				this.slideHelper.handleTouchUp(ev);
			} else if (this.gestureDetector.onTouchEvent(ev)
					|| this.slideHelper.isHorizontalDrag()) {
				clearPressedState(this);
			} else {
				result = super.dispatchTouchEvent(ev);
			}
		}

		return result;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		this.child = getChildAt(0);

		// Requires at least one child; the child gets this view's specs unchanged.
		this.child.measure(widthMeasureSpec, heightMeasureSpec);

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.child = getChildAt(0);

		if ((w != oldw) || (h != oldh))
			this.slideHelper.toggle();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		this.child = getChildAt(0);
		this.child.layout(0, 0, this.child.getMeasuredWidth(),
				this.child.getMeasuredHeight());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
}
