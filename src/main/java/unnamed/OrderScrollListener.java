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
			// When the list comes to rest on its last row while the stored total holds more orders,
			// the page index advances by 10 and that page loads.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					&& MyOrderActivity.getOrderList(activity).getLastVisiblePosition() == MyOrderActivity.getOrderList(activity).getCount() - 1
					&& MyOrderActivity.getOrderList(activity).getCount() < MyOrderActivity.getTotalCount(activity)) {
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
