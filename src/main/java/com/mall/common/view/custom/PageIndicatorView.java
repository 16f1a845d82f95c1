/*
 * A LinearLayout that keeps the Context it was created with and adds no behavior of its own.
 */
package com.mall.common.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

// 当前界面位置指示器
public class PageIndicatorView extends LinearLayout{
	
	private Context context;
	
	public PageIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

}
