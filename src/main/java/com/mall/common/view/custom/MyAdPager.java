/*
 * A ViewPager that, on every touch event it dispatches, first turns off scrolling in its
 * contentView when one is set; the field is package-private with no setter, so it stays null
 * unless same-package code assigns it.
 */
package com.mall.common.view.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.mall.common.view.ActionsContentView;

public class MyAdPager extends ViewPager {

  ActionsContentView contentView;

  public MyAdPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    if (contentView != null) {
      contentView.setScrollingEnabled(false);
    }
    return super.dispatchTouchEvent(ev);
  }
}
