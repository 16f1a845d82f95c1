/*
 * Starts a LoadProfileTask that reports to the order commit activity's handler. run() returns as
 * soon as the task starts.
 */
package unnamed;

import com.mall.common.component.activity.OrderCommitActivity;

public class OrderSubmitRunnable implements Runnable {
	
	OrderCommitActivity activity;

	public OrderSubmitRunnable(OrderCommitActivity orderCommitActivity) {
		this.activity = orderCommitActivity;
	}

	@Override
	public void run() {
		new LoadProfileTask(activity.mContext, OrderCommitActivity.getHandler(activity)).start();
	}
}
