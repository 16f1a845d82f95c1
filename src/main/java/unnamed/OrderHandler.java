/*
 * Receives task results for OrderAdapter and drops them once the activity is gone or finishing.
 * One message carries an order's JSON: the order is either paid through PaymentHelper, when an
 * alipay_secure payment is pending, or opened in OrderLineActivity. Another message reloads the
 * first page of MyOrderActivity and reports the deletion.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mall.common.bean.Order;
import com.mall.common.component.activity.MyOrderActivity;
import com.mall.common.component.activity.OrderLineActivity;

class OrderHandler extends Handler
{
	final OrderAdapter adapter;

	OrderHandler(OrderAdapter orderAdapter)
	{
		super();
		adapter = orderAdapter;
	}

	@Override
	public void handleMessage(Message msg)
	{
		// Prevents toasts and activity starts from running against a finished or missing activity.
		if (adapter.activity == null || adapter.activity.isFinishing())
			return;

		switch (msg.what)
		{
			// order loaded by its code
			case 2215:
			{
				String json = (String) msg.obj;
				Order order = Order.createByJson(json);
				order.setTradeNo(order.getCode());
				boolean flag = order.getPayMethod().equals("alipay_secure");
				// The single & evaluates both sides. Payment only starts when the adapter's flag
				// is 1 and the method is alipay_secure, and only this path resets the flag to 0.
				if (adapter.alipayPending == 1 & flag)
				{
					PaymentHelper.pay(order, adapter.activity);
					adapter.alipayPending = 0;
					break;
				}

				Intent intent = new Intent(adapter.activity, OrderLineActivity.class);
				order.setTradeNo(order.getCode());
				intent.putExtra("orderid", order);
				adapter.activity.startActivity(intent);

				break;
			}
			// order deleted
			case 2216:
			{
				// Shows the no-more-orders notice when the adapter holds exactly one order.
				if ((adapter.orders.size() - 1) == 0)
				{
					Toast.makeText(adapter.activity, "没有更多订单", Toast.LENGTH_SHORT).show();
				}
				// Both calls cast the activity, so this branch requires a MyOrderActivity. Page
				// index 0 and loadOrders(0) restart the list from its first page.
				MyOrderActivity.setPageIndex((MyOrderActivity) adapter.activity, 0);
				((MyOrderActivity) adapter.activity).loadOrders(0);
				Toast.makeText(adapter.activity, "删除成功", Toast.LENGTH_SHORT).show();

				break;
			}
			default:
				break;
		}
	}
}
