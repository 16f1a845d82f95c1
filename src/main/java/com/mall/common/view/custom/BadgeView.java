/*
 * Draws a small rounded red label with bold white text over another view. Given an anchor, the
 * badge wraps that anchor in a new FrameLayout put where the anchor was, or fills the tab at
 * tabIndex when the anchor is a TabWidget, and stays GONE until show() is called; without an
 * anchor it is shown at once. show() lazily sets the rounded background, pins the badge to a
 * corner through FrameLayout gravity and margins, and marks it visible.
 */
package com.mall.common.view.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TabWidget;
import android.widget.TextView;

public class BadgeView extends TextView
{
  private Context context;
  private View anchorView;
  private int tabIndex;
  /**
   * Static, so each new badge replaces the animations seen by all badges; display() starts one
   * only when asked to animate.
   */
  private static Animation inAnimation;
  private static Animation outAnimation;
  private int badgeColor;
  private int position;
  private int margin;
  /**
   * Set only by display(); isShown() returns it instead of walking the view hierarchy.
   */
  private boolean shown;
  private ShapeDrawable badgeBackground;

  public BadgeView(Context context, AttributeSet attrs)
  {
    this(context, attrs, android.R.attr.textViewStyle);
  }

  public BadgeView(Context context, AttributeSet attrs, int defStyle)
  {
    this(context, attrs, defStyle, null, 0);
  }

  public BadgeView(Context context, AttributeSet attrs, int defStyle, View anchor, int tabIndex)
  {
    super(context, attrs, defStyle);
    init(context, anchor, tabIndex);
  }

  private int dpToPx(int dp)
  {
    // The result is truncated: 5dp at density 1.5 gives 7px.
    return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
  }

  private void init(Context context, View anchor, int tabIndex)
  {
    this.context = context;
    this.anchorView = anchor;
    this.tabIndex = tabIndex;

    // Corner code read by applyLayoutParams: 1 top-left, 2 top-right, 3 bottom-left, 4
    // bottom-right; any other value leaves the default gravity and no margins.
    this.position = 2;

    this.margin = dpToPx(5);

    // Opaque red background with white text.
    this.badgeColor = Color.RED;
    setTypeface(Typeface.DEFAULT_BOLD);
    int paddingPx = dpToPx(5);
    setPadding(paddingPx, 0, paddingPx, 0);
    setTextColor(Color.WHITE);

    inAnimation = new AlphaAnimation(0.0F, 1.0F);
    inAnimation.setInterpolator(new DecelerateInterpolator());
    inAnimation.setDuration(200L);

    outAnimation = new AlphaAnimation(1.0F, 0.0F);
    outAnimation.setInterpolator(new AccelerateInterpolator());
    outAnimation.setDuration(200L);

    this.shown = false;

    if (this.anchorView != null)
      attachTo(this.anchorView);
    else
      show();
  }

  private void attachTo(View anchor)
  {
    ViewGroup.LayoutParams lp = anchor.getLayoutParams();
    ViewParent parent = anchor.getParent();
    FrameLayout container = new FrameLayout(this.context);

    // For a tab host the badge goes into a full-size FrameLayout added to the chosen tab view,
    // which must itself be a ViewGroup.
    if ((anchor instanceof TabWidget)) {
      this.anchorView = ((TabWidget)anchor).getChildTabViewAt(this.tabIndex);
      ((ViewGroup)this.anchorView).addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      setVisibility(View.GONE);
      container.addView(this);
    }
    else {
      // The anchor's parent must be a ViewGroup. The container takes the anchor's index and layout
      // params so the surrounding layout is unchanged, and the badge is added after the anchor so
      // it draws on top of it.
      ViewGroup group = (ViewGroup)parent;
      int index = group.indexOfChild(anchor);
      group.removeView(anchor);
      group.addView(container, index, lp);
      container.addView(anchor);
      setVisibility(View.GONE);
      container.addView(this);
      group.invalidate();
    }
  }

  private void display(boolean animate, Animation anim)
  {
    // A background already on the view is kept; the rounded shape is made once and reused on later
    // calls.
    if (getBackground() == null) {
      if (this.badgeBackground == null) {
        this.badgeBackground = createBadgeBackground();
      }
      setBackgroundDrawable(this.badgeBackground);
    }

    applyLayoutParams();

    if (animate) {
      startAnimation(anim);
    }

    // The shown flag mirrors the visibility for isShown().
    setVisibility(View.VISIBLE);
    this.shown = true;
  }

  private ShapeDrawable createBadgeBackground() {
    int radiusPx = dpToPx(8);
    // An x and y radius for each of the four corners; 8dp at density 2 gives 16px for all eight.
    float[] radii = { radiusPx, radiusPx, radiusPx, radiusPx, radiusPx, radiusPx, radiusPx, radiusPx };
    RoundRectShape r = new RoundRectShape(radii, null, null);
    ShapeDrawable bg = new ShapeDrawable(r);
    bg.getPaint().setColor(this.badgeColor);
    return bg;
  }

  private void applyLayoutParams() {
    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

    switch (this.position) {
    case 1:
      // Gravity 51 is TOP|LEFT (48|3), and 53, 83 and 85 are the other corners; the margin applies
      // only on the two edges the badge touches, e.g. 5dp at density 2 is 10px.
      lp.gravity = 51;
      lp.setMargins(this.margin, this.margin, 0, 0);
      break;
    case 2:
      lp.gravity = 53;
      lp.setMargins(0, this.margin, this.margin, 0);
      break;
    case 3:
      lp.gravity = 83;
      lp.setMargins(this.margin, 0, 0, this.margin);
      break;
    case 4:
      lp.gravity = 85;
      lp.setMargins(0, 0, this.margin, this.margin);
    }

    setLayoutParams(lp);
  }

  public void show()
  {
    // Shown without animation, so the null animation is never started.
    display(false, null);
  }

  @Override
  public boolean isShown()
  {
    return this.shown;
  }
}
