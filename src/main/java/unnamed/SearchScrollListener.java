package unnamed;

import android.widget.AbsListView;

import com.mall.common.MallApplication;
import com.mall.common.component.activity.CategorySearchActivity;

/**
 * Tells searchDelegate about scroll moves, pauses image loading during flings and asks for the next page near
 * the end of the grid.
 */
public class SearchScrollListener implements AbsListView.OnScrollListener {
	
	final CategorySearchActivity activity;
	final MallApplication application;
	int lastFirstVisible;
	
	public SearchScrollListener(CategorySearchActivity activity, MallApplication application) {
		this.activity = activity;
		this.application = application;
		// -1 makes the first onScroll call count as a change.
		this.lastFirstVisible = -1;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// onScroll fires repeatedly, so searchDelegate is notified only when the first visible item changes.
		if (lastFirstVisible != firstVisibleItem) {
			lastFirstVisible = firstVisibleItem;
			if (activity.searchDelegate != null) {
				activity.searchDelegate.hide();
			}
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		application.getImageManager().setPauseWork(true);
		// Image loading stays paused only while flinging; it resumes on idle or touch scrolling.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
			application.getImageManager().setPauseWork(true);
		} else {
			application.getImageManager().setPauseWork(false);
		}
		// request the next page once the list nears its end
		if (CategorySearchActivity.getProductGrid(activity).getLastVisiblePosition() >= 
				CategorySearchActivity.getProductGrid(activity).getCount() - 
				(CategorySearchActivity.getPageSize(activity) / 2)) {
			if (!CategorySearchActivity.isEndReached(activity)) {
				activity.handler.sendEmptyMessage(101);
			}
		}
	}
}
