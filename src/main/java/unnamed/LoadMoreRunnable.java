/*
 * Delayed second step of the search list's load-more. It either shows a no-more-data toast or
 * advances the result offset by one page and searches again.
 */
package unnamed;

import android.widget.Toast;

import com.mall.common.component.activity.SearchActivity;

class LoadMoreRunnable implements Runnable {

    final LoadMoreScrollListener owner;

    LoadMoreRunnable(final LoadMoreScrollListener owner) {
        this.owner = owner;
    }

    public void run() {
        // Example: total 30 with offset 25 gives 30 <= 30, so the toast shows; total 31 would load
        // the next page instead.
        if(SearchActivity.getTotalCount(owner.activity) <= (SearchActivity.getResultOffset(owner.activity) + 5)) {
            Toast.makeText(owner.activity.mContext, "没有更多数据", Toast.LENGTH_SHORT).show();
            SearchActivity.setKeyboardShown(owner.activity, true);
        } else {
            SearchActivity.addOffset(owner.activity, SearchActivity.getPageSize(owner.activity));
            SearchActivity.triggerSearch(owner.activity);
        }
    }
}
