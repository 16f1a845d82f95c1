/*
 * Handles a row's action button according to the current status of the order at its position. For
 * status 0 it either starts a status check with alipayPending set, when the method is
 * alipay_secure, or opens the payment web page. Any other status opens the receipt dialog, and
 * status 5 also starts a DeleteRecordTask first.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.mall.common.bean.Order;
import com.mall.common.component.activity.PayWebViewActivity;

class PayClickListener implements View.OnClickListener
{
	final OrderAdapter adapter;
	final int position;
	final Order order;

	PayClickListener(OrderAdapter orderAdapter, int position, Order order)
	{
		adapter = orderAdapter;
		this.position = position;
		this.order = order;

	}

	@Override
	public void onClick(View v)
	{
		if (adapter.orders.get(position).getStatus() == 5)
		{
			DeleteRecordTask deleteRecordTask = new DeleteRecordTask(adapter.activity, adapter.handler);
			deleteRecordTask.start();
		}

		if (adapter.orders.get(position).getStatus() == 0 && order.getPayMethod().equals("alipay_secure"))
		{

			Order checkOrder = new Order();
			checkOrder.setTradeNo(order.getCode());
			// Set before the task starts so OrderHandler finds the flag raised when the order
			// result arrives.
			adapter.alipayPending = 1;
			CheckOrderStatusTask checkTask = new CheckOrderStatusTask(adapter.activity, adapter.handler, checkOrder);
			checkTask.start();
		}
		else if (adapter.orders.get(position).getStatus() == 0)
		{
			Intent intent = new Intent(adapter.activity, PayWebViewActivity.class);
			// The URL carries the order code and pay method as query values, e.g. code A1 and
			// method card give PAY_URL + "?code=A1&paytype=card".
			intent.putExtra("url", AppConfig.PAY_URL + "?code=" + order.getCode() + "&paytype=" + order.getPayMethod());
			adapter.activity.startActivity(intent);
		}
		else
		{
			adapter.showReceiptDialog(adapter.activity, position);
		}
	}
}
