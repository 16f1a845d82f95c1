/*
 * A GridView that, on every touch event it dispatches, first turns scrolling back on in its
 * package-private contentView, if set, before normal grid handling; it is the counterpart of
 * MyAdPager, which turns it off.
 */
package com.mall.common.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

import com.mall.common.view.ActionsContentView;

public class MyGridView extends GridView
{
  ActionsContentView contentView;

  public MyGridView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public MyGridView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
 	 if(contentView!=null){
   			contentView.setScrollingEnabled(true);
   	 }
        return super.dispatchTouchEvent(ev);
    }
}
