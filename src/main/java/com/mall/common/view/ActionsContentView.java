/*
 * FrameLayout that carries one scrolling flag, set from outside through setScrollingEnabled.
 */
package com.mall.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Content container whose own scrolling the banner pager switches off while it is touched and the
 * product grid switches on again.
 */
public class ActionsContentView extends FrameLayout {

	/**
	 * Starts true, so scrolling is on until a caller turns it off.
	 */
	private boolean scrollingEnabled = true;

	public ActionsContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollingEnabled(boolean enabled) {
		scrollingEnabled = enabled;
	}
}
