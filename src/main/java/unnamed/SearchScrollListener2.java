package unnamed;

import android.widget.AbsListView;

import com.mall.common.component.activity.SearchActivity;

public class SearchScrollListener2 implements AbsListView.OnScrollListener {

    final SearchActivity activity;

    public SearchScrollListener2(final SearchActivity activity) {
        this.activity = activity;
    }

    /**
     * Each scroll callback stores the item count and posts message 0, which sizes the suggestion
     * list to fit one to three items.
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        activity.position = totalItemCount;
        SearchActivity.getHandler(activity).sendEmptyMessage(0);
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
