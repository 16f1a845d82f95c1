/*
 * Draws the viewfinder afresh on each onDraw from the view's current size; the three colours are
 * read from resources once, in the constructor. drawViewfinder only asks for a redraw.
 */
package com.tool.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.mall.common.R;

/**
 * Laid over the camera preview: darkens all but a centred square, frames it and draws a laser line
 * across its middle.
 */
public final class ViewfinderView extends View {

	private final Paint paint = new Paint();
	private final int maskColor;
	private final int frameColor;
	private final int laserColor;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maskColor = getResources().getColor(R.color.viewfinder_mask);
		frameColor = getResources().getColor(R.color.viewfinder_frame);
		laserColor = getResources().getColor(R.color.viewfinder_laser);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// The square is three quarters of the shorter side: on 1080 x 1920 it is 810, giving a
		// frame of 135, 555, 945, 1365.
		int size = Math.min(width, height) * 3 / 4;
		Rect frame = new Rect((width - size) / 2, (height - size) / 2, (width + size) / 2, (height + size) / 2);
		paint.setColor(maskColor);
		// The top and bottom strips span the full width while the side strips cover only the
		// frame's height, so the four mask pieces don't overlap.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);
		// The border lines are 2 px wide and lie inside the frame's edges.
		paint.setColor(frameColor);
		canvas.drawRect(frame.left, frame.top, frame.right, frame.top + 2, paint);
		canvas.drawRect(frame.left, frame.top, frame.left + 2, frame.bottom, paint);
		canvas.drawRect(frame.right - 2, frame.top, frame.right, frame.bottom, paint);
		canvas.drawRect(frame.left, frame.bottom - 2, frame.right, frame.bottom, paint);
		paint.setColor(laserColor);
		// The laser is 2 px high at the frame's vertical centre and kept inside the side borders.
		canvas.drawRect(frame.left + 2, frame.centerY() - 1, frame.right - 2, frame.centerY() + 1, paint);
	}

	public void drawViewfinder() {
		invalidate();
	}
}
