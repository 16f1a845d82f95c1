package unnamed;

import android.widget.AbsListView;

import com.mall.common.component.activity.SearchActivity;

public class LoadMoreScrollListener implements AbsListView.OnScrollListener {

    final SearchActivity activity;

    int firstVisibleItem;

    public LoadMoreScrollListener(final SearchActivity activity) {
        this.activity = activity;
        // Starting at -1 makes the first callback always count as a change.
        this.firstVisibleItem = -1;
    }

    /**
     * searchDelegate.hide runs only when the first visible row changes, not on every callback.
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if(this.firstVisibleItem != firstVisibleItem) {
            this.firstVisibleItem = firstVisibleItem;

            if(activity.searchDelegate != null) {
                activity.searchDelegate.hide();
            }
        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads more only at page index 0, once a scroll comes to rest with the last visible row
        // within half a page of the end. Example: 100 rows with page size 20 triggers at row 90.
        if((scrollState == SCROLL_STATE_IDLE) && (SearchActivity.getPageIndex(activity) == 0) && (SearchActivity.getResultListView(activity).getLastVisiblePosition() >= (SearchActivity.getResultListView(activity).getCount() - (SearchActivity.getPageSize(activity) / 2)))) {
            SearchActivity.getHandler(activity).postDelayed(new LoadMoreRunnable(this), 500);
        }
    }
}
