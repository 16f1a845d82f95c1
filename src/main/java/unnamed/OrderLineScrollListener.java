/*
 * Scroll listener for the order-line list. Image fetching is paused during flings and resumed in
 * every other state. When scrolling stops at the last row without network, a Wi-Fi dialog is
 * shown. A further load is requested once the last visible row is within five of the end, loading
 * is not finished and canLoadMore is set.
 */
package unnamed;

import android.widget.AbsListView;

import com.mall.common.component.activity.OrderLineActivity;

public class OrderLineScrollListener implements AbsListView.OnScrollListener {

    final OrderLineActivity activity;

    public OrderLineScrollListener(OrderLineActivity activity) {
        this.activity = activity;
    }

    /**
     * Empty: all work happens when the scroll state changes.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 屏幕快速滚动时暂停图片加载
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            activity.mImageFetcher.setPauseWork(true);
        } else {
            activity.mImageFetcher.setPauseWork(false);
        }
        // 无网络时提示
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && OrderLineActivity.getListView(activity).getLastVisiblePosition() >= OrderLineActivity.getListView(activity).getCount() - 1) {
            if (!NetworkRequest.isNetworkAvailable(activity.mContext)) {
                NetworkRequest.showWifiDialog(activity.mContext);
            }
        }

        // Returns on an empty list, where count - 5 would be negative and any position would start
        // a load.
        if (OrderLineActivity.getListView(activity).getCount() == 0) {
            return;
        }

        // 接近列表末尾时加载更多
        if (OrderLineActivity.getListView(activity).getLastVisiblePosition() >= OrderLineActivity.getListView(activity).getCount() - 5
                && !OrderLineActivity.isFinishedLoading(activity) && OrderLineActivity.canLoadMore(activity)) {
            // e.g. with 20 rows a last visible position of 15 or more loads; OrderLineHandler sets
            // canLoadMore back to true on each message that passes its finishing check.
            activity.loadMore();
        }
    }


}
