/*
 * Opens OrderShowExpressActivity for the order captured when its ExpressOrderAdapter row was
 * bound. It passes the order's id under the "expressid" extra, and the adapter supplies only the
 * activity to start from.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.mall.common.bean.Order;
import com.mall.common.component.activity.OrderShowExpressActivity;

class ShowExpressClickListener implements View.OnClickListener
{
	final Order order;
	final ExpressOrderAdapter adapter;

	ShowExpressClickListener(ExpressOrderAdapter expressOrderAdapter, Order order)
	{
		adapter = expressOrderAdapter;
		this.order = order;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(adapter.activity, OrderShowExpressActivity.class);
		intent.putExtra("expressid", order.getId());
		adapter.activity.startActivity(intent);
	}
}
