/*
 * A single callback that starts a refresh for a PullToRefreshListView.
 */
package unnamed;

/**
 * Told by PullToRefreshListView when a pull is released far enough to refresh.
 */
public interface RefreshListener {
	void onRefresh();
}
