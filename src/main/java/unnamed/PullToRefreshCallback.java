/*
 * Two callbacks, one for each drag direction, for a PullToRefreshListView client.
 */
package unnamed;

/**
 * Told by PullToRefreshListView of the direction of a drag.
 */
public interface PullToRefreshCallback {
	void onPullUp();

	void onPullDown();
}
