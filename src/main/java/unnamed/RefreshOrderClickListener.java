/*
 * Starts a CheckOrderStatusTask for the bound order when the row's receipt button is tapped. It
 * sends a new Order holding only the code as its trade number, with the adapter's handler.
 */
package unnamed;

import android.view.View;

import com.mall.common.bean.Order;

class RefreshOrderClickListener implements View.OnClickListener
{
	final OrderAdapter adapter;
	final Order order;

	RefreshOrderClickListener(OrderAdapter orderAdapter, Order order)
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
