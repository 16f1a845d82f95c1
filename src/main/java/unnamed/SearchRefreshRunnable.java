/*
 * Runnable that starts a search on the search screen when run, for posting to a handler
 * immediately or after a delay.
 */
package unnamed;

import com.mall.common.component.activity.SearchActivity;

public class SearchRefreshRunnable implements Runnable {

    final SearchActivity activity;

    public SearchRefreshRunnable(final SearchActivity activity) {
        this.activity = activity;
    }

    public void run() {
        SearchActivity.triggerSearch(activity);
    }
}
