/*
 * Watches the search activity's suggestion list. When the list reports a new item count, it
 * records that count on the activity and posts message 0 to the activity's handler.
 */
package unnamed;

import android.widget.AbsListView;

import com.mall.common.component.activity.SearchActivity;

public class SuggestListScrollListener implements AbsListView.OnScrollListener {

    final SearchActivity activity;

    public SuggestListScrollListener(final SearchActivity activity) {
        this.activity = activity;
    }

    /**
     * A changed item count is stored and posts message 0, which sizes the suggestion list to fit
     * one to three items. (Posting on every callback relaid the list on every frame.)
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Repeated callbacks with an unchanged count post nothing. The count is stored before the
        // message is posted.
        if (activity.suggestionCount != totalItemCount) {
            activity.suggestionCount = totalItemCount;
            SearchActivity.getHandler(activity).sendEmptyMessage(0);
        }
    }

    /**
     * Changes of scroll state need no action.
     */
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
