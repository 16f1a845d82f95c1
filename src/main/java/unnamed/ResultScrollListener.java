/*
 * Scroll listener for the search result grid. It hides the search delegate when the first visible
 * cell changes, pauses image loading during a fling and resumes it otherwise, and asks the handler
 * for more results near the end.
 */
package unnamed;

import android.widget.AbsListView;

import com.mall.common.MallApplication;
import com.mall.common.component.activity.SearchResultActivity;

public class ResultScrollListener implements AbsListView.OnScrollListener {

    final SearchResultActivity activity;
    final MallApplication application;

    int firstVisibleItem;

    public ResultScrollListener(final SearchResultActivity activity, final MallApplication application) {
        this.activity = activity;
        this.application = application;
        this.firstVisibleItem = -1;
    }

    /**
     * searchDelegate.hide runs only when the first visible cell changes.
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
        application.getImageManager().setPauseWork(true);

        // Only a fling leaves image work paused; the idle and touch-scroll states resume it.
        if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            application.getImageManager().setPauseWork(true);
        } else {
            application.getImageManager().setPauseWork(false);
        }

        // Sends message 101 on any scroll state change that leaves the last visible cell within
        // half a page of the end while the end has not been reached. Example: 40 cells with page
        // size 20 gives a threshold of 30.
        if((SearchResultActivity.getGridView(activity).getLastVisiblePosition() >= (SearchResultActivity.getGridView(activity).getCount() - (SearchResultActivity.getPageSize(activity) / 2))) && !SearchResultActivity.isEndReached(activity)) {
            activity.handler.sendEmptyMessage(101);
        }
    }
}
