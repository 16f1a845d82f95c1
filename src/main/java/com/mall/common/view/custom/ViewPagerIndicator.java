/*
 * Draws count dots in a row and colours the one at current. setCount asks for a new layout because
 * the measured width depends on count, while setCurrentPosition only redraws. The radius is fixed
 * at construction.
 */
package com.mall.common.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of count dots under a pager; the dot of the current page is highlighted.
 */
public class ViewPagerIndicator extends View {

	private int count;
	private int current;
	/** Only the dot mode (1) is used. */
	private int mode;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;

	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Four density-independent pixels: at density 2 the radius is 8 px.
		radius = 4 * getResources().getDisplayMetrics().density;
	}

	public void setCount(int count) {
		this.count = count;
		requestLayout();
		invalidate();
	}

	public void setCurrentPosition(int position) {
		current = position;
		invalidate();
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Three radii per dot plus padding: 5 dots of radius 8 give 120 px wide and 32 px high
		// before padding, and resolveSize then fits both to the parent's limits.
		int width = (int) (count * radius * 3 + getPaddingLeft() + getPaddingRight());
		int height = (int) (radius * 4 + getPaddingTop() + getPaddingBottom());
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Dots are 3 radii apart, centred in the view.
		float x = (getWidth() - (count * 3 - 1) * radius) / 2 + radius;
		float y = getHeight() / 2f;
		// With width 120, 5 dots and radius 8, the first centre is (120 - 14 * 8) / 2 + 8 = 12 and
		// the last is 108, leaving 4 px on each side.
		for (int i = 0; i < count; i++) {
			// A current outside 0..count-1 leaves every dot in the plain colour.
			paint.setColor(i == current ? 0xffff5400 : 0xffcccccc);
			canvas.drawCircle(x + i * 3 * radius, y, radius, paint);
		}
	}
}
