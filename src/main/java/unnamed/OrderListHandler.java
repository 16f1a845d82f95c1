/*
 * Receives order-list results for MyOrderActivity. Every message dismisses the wait dialog and is
 * then dropped if the activity is null or finishing. Message 2208 parses a page of orders plus a
 * total, shows the hint or the list, and replaces the adapter's data at page index 0 or appends to
 * it otherwise. Message 3208 shows the hint and reloads the current status. Every message that
 * passes the finishing check ends with setLoading(activity, true).
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mall.common.bean.Order;
import com.mall.common.component.activity.MyOrderActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public class OrderListHandler extends Handler {
	
	MyOrderActivity activity;

	public OrderListHandler(MyOrderActivity myOrderActivity) {
		this.activity = myOrderActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.mWaitDialog != null) {
			activity.mWaitDialog.dismiss(); // 隐藏等待框
		}

		if (activity.mContext == null || activity.mContext.isFinishing()) {
			return;
		}
		switch (msg.what) {
		// Load Orders Success
		case 2208:
			HashMap<String, Object> hashmap = null;
			try {
				// A parse failure leaves hashmap null, so the case does nothing.
				hashmap = Order.createMapByJson((String) msg.obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (hashmap != null) {
				// The "result" entry is cast unchecked to ArrayList<Order>.
				ArrayList<Order> orders = (ArrayList<Order>) hashmap
						.get("result");
				// "total" is stored through setTotalCount; zero shows the hint text in place of
				// the list.
				MyOrderActivity.setTotalCount(activity, (Integer) hashmap.get("total"));
				if (MyOrderActivity.getTotalCount(activity) == 0) {
					MyOrderActivity.getHintText(activity).setVisibility(View.VISIBLE);
					MyOrderActivity.getOrderList(activity).setVisibility(View.GONE);
				} else {
					MyOrderActivity.getHintText(activity).setVisibility(View.GONE);
					MyOrderActivity.getOrderList(activity).setVisibility(View.VISIBLE);
					// The adapter count is taken before this page is added. Example: with a total
					// of 25, 20 shown and a page of 5 arriving, the flag stays unset; with 25
					// already shown, it is set.
					if (orders.size() == 0 || MyOrderActivity.getOrderAdapter(activity).getCount() >= MyOrderActivity.getTotalCount(activity)) {
						MyOrderActivity.setRefreshing(activity, true);
					}
				}
				// A page index of 0 means a fresh load, which replaces the data; any other index
				// appends the page.
				if (MyOrderActivity.getPageIndex(activity) == 0) {
					MyOrderActivity.getOrderAdapter(activity).clear();
					MyOrderActivity.getOrderAdapter(activity).setData(orders);
					MyOrderActivity.getOrderAdapter(activity).notifyDataSetChanged();
				} else {
					MyOrderActivity.getOrderAdapter(activity).addData(orders);
					MyOrderActivity.getOrderAdapter(activity).notifyDataSetChanged();
				}
			}
			break;
		case 3208:
			MyOrderActivity.getHintText(activity).setVisibility(View.VISIBLE);
			MyOrderActivity.getOrderList(activity).setVisibility(View.INVISIBLE);
			// The reload uses the status stored on the activity.
			activity.loadOrders(MyOrderActivity.getOrderStatus(activity));
			break;
		default:
			break;
		}
		MyOrderActivity.setLoading(activity, true);
	}
}
