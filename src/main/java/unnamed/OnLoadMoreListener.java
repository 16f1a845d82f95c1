/*
 * A single callback that starts loading the next page for a StaggeredGridView.
 */
package unnamed;

/**
 * Told by StaggeredGridView when its last row comes into view.
 */
public interface OnLoadMoreListener {
	void onLoadMore();
}
