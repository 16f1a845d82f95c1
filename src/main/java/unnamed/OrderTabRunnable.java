/*
 * Opens My orders on the tab named by the intent's "status" extra, which defaults to 0. Statuses
 * 0, 1 and 5 load their orders and slide the indicator to tab position 0, 1 or 2 times the
 * indicator width, then store that offset. Status 10 goes through selectTab, and any other value
 * does nothing.
 */
package unnamed;

import com.mall.common.component.activity.MyOrderActivity;

public class OrderTabRunnable implements Runnable {
	
	MyOrderActivity activity;

	public OrderTabRunnable(MyOrderActivity myOrderActivity) {
		this.activity = myOrderActivity;
	}

	@Override
	public void run() {
		MyOrderActivity.setOrderStatus(activity, activity.getIntent().getIntExtra("status", 0));
		switch (MyOrderActivity.getOrderStatus(activity)) {

		case 0:
			activity.loadOrders(0);
			// slideIndicator receives the old offset together with the target, so the stored
			// offset is updated only after the call.
			MyOrderActivity.slideIndicator(activity, MyOrderActivity.getIndicatorOffset(activity), 0 * MyOrderActivity.getIndicatorWidth(activity));
			MyOrderActivity.setIndicatorOffset(activity, 0 * MyOrderActivity.getIndicatorWidth(activity));
			break;
		case 1:
			activity.loadOrders(1);
			MyOrderActivity.slideIndicator(activity, MyOrderActivity.getIndicatorOffset(activity), 1 * MyOrderActivity.getIndicatorWidth(activity));
			MyOrderActivity.setIndicatorOffset(activity, 1 * MyOrderActivity.getIndicatorWidth(activity));
			break;
		// Status 5 maps to the third position; for example, a width of 240 gives a target of 480.
		case 5:
			activity.loadOrders(5);
			MyOrderActivity.slideIndicator(activity, MyOrderActivity.getIndicatorOffset(activity), 2 * MyOrderActivity.getIndicatorWidth(activity));
			MyOrderActivity.setIndicatorOffset(activity, 2 * MyOrderActivity.getIndicatorWidth(activity));
			break;
		case 10:
			activity.selectTab(10);
			break;
		default:
			break;
		}
	}
}
