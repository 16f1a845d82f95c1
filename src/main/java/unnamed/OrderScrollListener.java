package unnamed;

import android.widget.AbsListView;

import com.mall.common.component.activity.MyOrderActivity;

public class OrderScrollListener implements AbsListView.OnScrollListener {
	
	MyOrderActivity activity;

	public OrderScrollListener(MyOrderActivity myOrderActivity) {
		this.activity = myOrderActivity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Image loading pauses only while flinging and resumes in every other scroll state.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
			activity.mImageFetcher.setPauseWork(true);
		} else {
			activity.mImageFetcher.setPauseWork(false);
		}
		if (MyOrderActivity.getOrderList(activity).getCount() != 0) {
			// On each scroll-state change, a last visible position at or below the stored total
			// advances the page index by 10 and loads that page.
			if (MyOrderActivity.getOrderList(activity).getLastVisiblePosition() <= MyOrderActivity.getSelectedTab(activity)) {
				MyOrderActivity.setPageIndex(activity,MyOrderActivity.getPageIndex(activity) + 10);
				activity.loadOrders(MyOrderActivity.getOrderStatus(activity));
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}
