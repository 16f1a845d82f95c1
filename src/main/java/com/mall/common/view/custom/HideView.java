/*
 * Stacks three full-width panels, header, content and footer, each optionally filled from a layout
 * resource given in XML, and sizes the content and footer to an offset height. The header is
 * measured and laid out at full height, the content from the top and the footer pinned to the
 * bottom; setOffset changes that height and lays the panels out again. Touches go first to a
 * gesture detector driven by a HideGestureListener that is given this view; when the detector
 * takes an event, children do not see it and any pressed child is cleared. Static accessors expose
 * the panels, offset and bounds to other classes.
 */
package com.mall.common.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.mall.common.R;

import unnamed.HideGestureListener;
import unnamed.HideTouchLayout;

public class HideView extends ViewGroup
{
  private LinearLayout headerLayout;
  private LinearLayout contentLayout;
  private LinearLayout footerLayout;
  private HideGestureListener scrollListener;
  private GestureDetector gestureDetector;
  /**
   * Height in pixels for the content and footer panels; it is 0 at start, so both measure with
   * zero height until setOffset is called.
   */
  private int offset = 0;
  private Rect bounds = new Rect();

  public int getOffset()
  {
    return this.offset;
  }

  /**
   * Also resets the scroll listener's state and lays the children out again at the new height.
   */
  public void setOffset(int y)
  {
    this.offset = y;
    this.scrollListener.resetScroll();
    requestLayout();
    invalidate();
  }

  public HideView(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }

  public HideView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    init(context, attrs);
  }

  private void init(Context context, AttributeSet attrs)
  {
    // Children are not clipped, so panel content can draw outside its measured box.
    setClipChildren(false);
    setClipToPadding(false);

    TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.HideView);

    // A resource id of 0 means no layout was given, and that panel stays empty.
    int contentId = a.getResourceId(R.styleable.HideView_hide_content_layout, 0);
    int headerId = a.getResourceId(R.styleable.HideView_hide_header_layout, 0);
    int footerId = a.getResourceId(R.styleable.HideView_hide_footer_layout, 0);

    context.getResources().getDimensionPixelSize(R.dimen.default_actionscontentview_actions_spacing);

    a.recycle();

    // The listener gets this view and its own Scroller; the same instance is the detector's
    // callback, and setOffset and onSizeChanged reset it.
    this.scrollListener = new HideGestureListener(this, new Scroller(context));

    this.gestureDetector = new GestureDetector(context, this.scrollListener);

    this.gestureDetector.setIsLongpressEnabled(false);

    this.headerLayout = new HideTouchLayout(this, context);
    this.contentLayout = new LinearLayout(context);
    this.footerLayout = new LinearLayout(context);
    LayoutInflater inflater = LayoutInflater.from(context);

    if (headerId != 0) {
      inflater.inflate(headerId, this.headerLayout, true);
    }
    if (footerId != 0) {
      inflater.inflate(footerId, this.footerLayout, true);
    }
    if (contentId != 0) {
      inflater.inflate(contentId, this.contentLayout, true);
    }

    // Added in order header, content, footer, so the footer draws above the content and the
    // content above the header.
    addView(this.headerLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    addView(this.contentLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    addView(this.footerLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    int count = getChildCount();
    for (int i = 0; i < count; i++) {
      View v = getChildAt(i);

      if (v == this.headerLayout) {
        // The header always gets the full height exactly. The footer and content get exactly
        // offset pixels.
        v.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY));
      }
      else if (v == this.footerLayout) {
        v.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(this.offset, MeasureSpec.EXACTLY));
      }
      else if (v == this.contentLayout) {
        v.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(this.offset, MeasureSpec.EXACTLY));
      }
      else {
        // Any other child gets this view's own specs unchanged; onLayout does not place it.
        v.measure(widthMeasureSpec, heightMeasureSpec);
      }
    }

    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    super.onSizeChanged(w, h, oldw, oldh);
    if ((w != oldw) || (h != oldh))
      this.scrollListener.resetScroll();
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b)
  {
    int count = getChildCount();
    for (int i = 0; i < count; i++) {
      View v = getChildAt(i);
      if (v == this.footerLayout) {
        // The footer is pinned to this view's bottom edge; the header and content start at the
        // top. Children are placed in this view's own coordinates.
        v.layout(0, b - t - v.getMeasuredHeight(), r - l, b - t);
      }
      else if (v == this.headerLayout) {
        v.layout(0, 0, r - l, v.getMeasuredHeight());
      }
      else if (v == this.contentLayout) {
        // Content is laid out over the whole height even though it was measured at offset; with
        // height 800 and offset 200 the footer spans 600 to 800 over it.
        v.layout(0, 0, r - l, b - t);
      }
    }
  }

  /**
   * Static accessors hand another object this view's private fields; the bounds Rect is returned
   * as the same instance, not a copy.
   */
  public static Rect getBounds(HideView hideView)
  {
    return hideView.bounds;
  }

  public static LinearLayout getHeaderLayout(HideView hideView) {
    return hideView.headerLayout;
  }

  public static int getOffsetOf(HideView hideView) {
    return hideView.offset;
  }

  public static LinearLayout getFooterLayout(HideView hideView) {
    return hideView.footerLayout;
  }

  public static LinearLayout getContentLayout(HideView hideView) {
    return hideView.contentLayout;
  }

  /**
   * Depth-first search that clears the pressed state of the first pressed view it finds, this
   * group first, and stops there; returns true if it cleared one. Example: a pressed button two
   * levels down is reset, while a second pressed sibling later in the order stays pressed.
   */
  private static boolean clearPressedState(ViewGroup v)
  {
    if (!v.isPressed()) {
      int count = v.getChildCount();
      for (int i = 0; i < count; i++) {
        View child = v.getChildAt(i);
        if (child.isPressed()) {
          child.setPressed(false);
          return true;
        }
        if ((child instanceof ViewGroup))
        {
          if (clearPressedState((ViewGroup)child))
            return true;
        }
      }
      return false;
    }
    v.setPressed(false);
    return true;
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent evt)
  {
    boolean ret = true;

    // When the detector reports the event as handled, the children never receive it and false is
    // returned; clearing the pressed state keeps a child that saw the earlier down event from
    // staying highlighted during the gesture.
    if (this.gestureDetector.onTouchEvent(evt)) {
      ret = false;

      clearPressedState(this);
    }
    else {
      ret = super.dispatchTouchEvent(evt);
    }

    return ret;
  }
}
