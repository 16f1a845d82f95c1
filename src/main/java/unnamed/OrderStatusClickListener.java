/*
 * Starts a CheckOrderStatusTask when tapped. It sends a new Order whose trade number is the bound
 * order's code and passes the adapter's handler.
 */
package unnamed;

import android.view.View;

import com.mall.common.bean.Order;

class OrderStatusClickListener implements View.OnClickListener
{
	final OrderAdapter adapter;
	final Order order;

	OrderStatusClickListener(OrderAdapter orderAdapter, Order order)
	{
		adapter = orderAdapter;
		this.order = order;
	}

	@Override
	public void onClick(View v)
	{
		Order checkOrder = new Order();
		checkOrder.setTradeNo(order.getCode());
		CheckOrderStatusTask checkTask = new CheckOrderStatusTask(adapter.activity, adapter.handler, checkOrder);
		checkTask.start();
	}
}
