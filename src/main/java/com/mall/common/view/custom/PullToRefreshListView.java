/*
 * Adds a refresh header as the first list header and hides it with a negative top padding equal to
 * its measured height. onScroll and onScrollStateChanged record the first visible item and scroll
 * state; onTouchEvent uses them to start a pull only at the top of the list, moves the header down
 * by the drag distance, and switches states through applyState, which updates the arrow, spinner
 * and tip text. On release it also compares the whole gesture's vertical travel with dragThreshold
 * to call pullListener's onPullUp or onPullDown. Every event is still passed to ListView, so
 * normal scrolling continues.
 */
package com.mall.common.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mall.common.R;

import unnamed.AppLogger;
import unnamed.PullToRefreshCallback;
import unnamed.RefreshListener;

/**
 * List with a pull-down refresh header. Dragging moves the state between PULL_To_REFRESH and
 * RELEASE_To_REFRESH. Release in RELEASE_To_REFRESH enters REFRESHING and notifies
 * refreshListener; release in PULL_To_REFRESH goes to DONE. Touch handling never leaves
 * REFRESHING; onRefreshComplete does, once the refresh has ended.
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {
    private RotateAnimation flipAnimation;
    private RotateAnimation reverseFlipAnimation;
    /**
     * Local y where the pull started, in the list's coordinates, compared with ev.getY() on each
     * move.
     */
    private int startY;
    private int firstVisibleItem;
    private int scrollState;
    /**
     * Holds one of the four constants below; it starts as 0, which is PULL_To_REFRESH.
     */
    private int state;
    /**
     * Set when RELEASE_To_REFRESH is entered, so a later return to PULL_To_REFRESH plays the
     * reverse arrow flip; cleared on release.
     */
    private boolean bounceBack;
    private final static int RELEASE_To_REFRESH = 1;
    private final static int PULL_To_REFRESH = 0;
    private final static int REFRESHING = 2;
    private final static int DONE = 3;
    private int headerWidth;
    private int headerHeight;
    private LinearLayout headerView;
    private ImageView arrowImage;
    private ProgressBar progressBar;
    private TextView tipsText;
    private TextView lastUpdateText;
    private LayoutInflater inflater;
    private int initialPaddingTop;
    /**
     * True from the point the list is at its top during a gesture until ACTION_UP or
     * ACTION_CANCEL.
     */
    private boolean pulling;
    public RefreshListener refreshListener;
    private PullToRefreshCallback pullListener;
    /**
     * Raw screen y of ACTION_DOWN, used only for the up/down swipe check on release.
     */
    private float downY;
    private int dragThreshold;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        flipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipAnimation.setInterpolator(new LinearInterpolator());
        flipAnimation.setDuration(100);
        // Fill-after keeps the arrow turned after the flip until reverseFlipAnimation or
        // clearAnimation resets it.
        flipAnimation.setFillAfter(true);
        reverseFlipAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        reverseFlipAnimation.setInterpolator(new LinearInterpolator());
        reverseFlipAnimation.setDuration(100);
        reverseFlipAnimation.setFillAfter(true);
        inflater = LayoutInflater.from(context);
        headerView = (LinearLayout) inflater.inflate(R.layout.view_list_refresh_head, null);
        arrowImage = (ImageView) headerView.findViewById(R.id.arrow);
        arrowImage.setMinimumWidth(50);
        arrowImage.setMinimumHeight(50);
        progressBar = (ProgressBar) headerView.findViewById(R.id.progress_bar);
        tipsText = (TextView) headerView.findViewById(R.id.tips);
        lastUpdateText = (TextView) headerView.findViewById(R.id.lastupdate);
        // Restored when refreshing so the header shows with its normal padding.
        initialPaddingTop = headerView.getPaddingTop();
        // Measured before being added, so headerHeight is known; e.g. a 60px header gets top
        // padding -60 and sits fully above the list.
        measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();
        headerWidth = headerView.getMeasuredWidth();
        headerView.setPadding(headerView.getPaddingLeft(), -1 * headerHeight, headerView.getPaddingRight(), headerView.getPaddingBottom());
        headerView.invalidate();
        addHeaderView(headerView);
        setOnScrollListener(this);
    }


    /**
     * Measures a view that has no parent yet: without LayoutParams it is treated as FILL_PARENT by
     * WRAP_CONTENT, a positive height is used exactly, and any other height is left unspecified so
     * the view reports its natural height.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                // A pull can only begin when adapter position 0, the header itself, is visible;
                // startY is kept if a pull is already under way.
                if (firstVisibleItem == 0 && !pulling) {
                    startY = (int) ev.getY();
                    pulling = true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Positive means the finger moved up. Example: down at 500 and up at 380 gives
                // 120, calling onPullUp when that exceeds dragThreshold; a downward move calls
                // onPullDown only while the first position is visible.
                float yOffset = downY - ev.getRawY();
                if (yOffset > dragThreshold) {
                    AppLogger.log("PullToRefreshListView", "OFFSET IS " + yOffset);
                    if (pullListener != null) pullListener.onPullUp();
                } else if (yOffset < -dragThreshold) {
                    AppLogger.log("PullToRefreshListView", "OFFSET IS " + yOffset);
                    if (pullListener != null && getFirstVisiblePosition() == 0)
                        pullListener.onPullDown();
                }
                // The two checks run in sequence, but the first one sets DONE, so at most one
                // state change happens per release.
                if (state != REFRESHING && state != DONE) {
                    if (state == PULL_To_REFRESH) {
                        state = DONE;
                        applyState();
                    }
                    if (state == RELEASE_To_REFRESH) {
                        state = REFRESHING;
                        applyState();
                        notifyRefresh();
                    }
                }
                pulling = false;
                bounceBack = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int currentY = (int) ev.getY();

                // A pull can also start mid-gesture, once the list scrolls back to its top, using
                // that move's y as the start.
                if (!pulling && firstVisibleItem == 0) {
                    pulling = true;
                    startY = currentY;
                }
                if (state != REFRESHING && pulling) {
                    if (state == RELEASE_To_REFRESH) {
                        // Example with headerHeight 60: a drag between 1 and 79 pixels drops back
                        // to PULL_To_REFRESH, and a drag of 0 or less hides the header as DONE.
                        if (((currentY - startY) < headerHeight + 20) && (currentY - startY) > 0) {
                            state = PULL_To_REFRESH;
                            applyState();
                        } else if (currentY - startY <= 0) {
                            state = DONE;
                            applyState();
                        }

                    } else if (state == PULL_To_REFRESH) {
                        // Reaching headerHeight + 20, 80 for a 60px header, only arms the refresh
                        // while the list reports a touch scroll.
                        if ((currentY - startY) >= headerHeight + 20 && scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                            state = RELEASE_To_REFRESH;
                            bounceBack = true;
                            applyState();
                        } else if (currentY - startY <= 0) {
                            state = DONE;
                            applyState();
                        }

                    } else if (state == DONE) {
                        if (currentY - startY > 0) {
                            state = PULL_To_REFRESH;
                            applyState();
                        }

                    }
                    // Both states set top padding to drag minus headerHeight; with headerHeight
                    // 60, a 50px drag gives -10 and a 100px drag gives 40, so the header follows
                    // the finger.
                    if (state == PULL_To_REFRESH) {
                        int topPadding = (-1 * headerHeight) + (currentY - startY);
                        headerView.setPadding(headerView.getPaddingLeft(), topPadding, headerView.getPaddingRight(), headerView.getPaddingBottom());
                        headerView.invalidate();
                    }
                    if (state == RELEASE_To_REFRESH) {
                        int topPadding = (currentY - startY) - headerHeight;
                        headerView.setPadding(headerView.getPaddingLeft(), topPadding, headerView.getPaddingRight(), headerView.getPaddingBottom());
                        headerView.invalidate();
                    }
                }
                break;
        }

        // The list still handles every event itself, so it scrolls as usual under the header.
        return super.onTouchEvent(ev);
    }

    private void applyState() {
        switch (state) {
            case PULL_To_REFRESH:
                progressBar.setVisibility(View.GONE);
                tipsText.setVisibility(View.VISIBLE);
                lastUpdateText.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();
                arrowImage.setVisibility(View.VISIBLE);
                // Only a step back from RELEASE_To_REFRESH reverses the arrow; entering from DONE
                // shows it unrotated without animation.
                if (bounceBack) {
                    bounceBack = false;
                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(reverseFlipAnimation);
                }
                tipsText.setText(R.string.refresh_down_refresh);
                break;
            case RELEASE_To_REFRESH:
                arrowImage.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                tipsText.setVisibility(View.VISIBLE);
                lastUpdateText.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();
                arrowImage.startAnimation(flipAnimation);
                tipsText.setText(R.string.refresh_release);
                break;
            case REFRESHING:
                // Restores the header's own top padding so it is fully shown while the refresh
                // runs.
                headerView.setPadding(headerView.getPaddingLeft(), initialPaddingTop,
                    headerView.getPaddingRight(), headerView.getPaddingBottom());
                headerView.invalidate();
                progressBar.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();
                arrowImage.setVisibility(View.GONE);
                tipsText.setVisibility(View.VISIBLE);
                tipsText.setText(R.string.refreshing);
                lastUpdateText.setVisibility(View.VISIBLE);
                break;
            case DONE:
                // Hides the header above the list again and resets the arrow image for the next
                // pull.
                headerView.setPadding(headerView.getPaddingLeft(), headerHeight * -1,
                    headerView.getPaddingRight(), headerView.getPaddingBottom());
                headerView.invalidate();
                progressBar.setVisibility(View.GONE);
                arrowImage.clearAnimation();
                arrowImage.setImageResource(R.drawable.down);
                tipsText.setText(R.string.refresh_down_refresh);
                lastUpdateText.setVisibility(View.VISIBLE);

                break;
            default:
                break;
        }
    }

    /**
     * Ends a refresh: hides the header and spinner again, so the next pull can refresh.
     */
    public void onRefreshComplete() {
        state = DONE;
        applyState();
    }

    /**
     * Nothing happens when no listener is set, and the state still stays REFRESHING until
     * onRefreshComplete.
     */
    private void notifyRefresh() {
        if (refreshListener != null) refreshListener.onRefresh();
    }
}
