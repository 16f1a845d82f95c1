/*
 * View with just the layout-inflation constructor; it adds no state or drawing of its own.
 */
package com.mall.common.view.custom.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Wheel view; the wheel listeners only name the type. */
public class WheelView extends View {

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
