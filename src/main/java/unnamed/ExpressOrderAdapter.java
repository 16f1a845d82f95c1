/*
 * Backs a list of orders with delivery details. Each row shows the order code, the receiver's
 * name, phone and address, the payment method, a nested product list, and, for some statuses, a
 * tappable express link. setOrders replaces the orders, addOrders appends to them and clearOrders
 * empties them, and each ends with notifyDataSetChanged so the list redraws through getView. Rows
 * are recycled with an ExpressViewHolder stored as the view's tag.
 */
package unnamed;

import com.mall.common.R;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mall.common.MallApplication;
import com.mall.common.bean.Order;
import com.mall.common.component.activity.BaseActivity;
import com.mall.common.view.custom.MyListView;

import java.text.DecimalFormat;
import java.util.List;

public class ExpressOrderAdapter extends BaseAdapter
{
	private final LayoutInflater inflater;

	/**
	 * Package-visible so ShowExpressClickListener can start the express screen from it.
	 */
	final BaseActivity activity;

	/**
	 * Null until the first setOrders or addOrders call. The first list passed in is adopted by
	 * reference, and later calls copy into it.
	 */
	private List<Order> orders;

	private DecimalFormat priceFormat;

	/**
	 * Uses the application's shared loader when it has one; otherwise a new one is created for
	 * this activity.
	 */
	private ImageLoader imageLoader;
	private ProductListAdapter productAdapter;

	public ExpressOrderAdapter(BaseActivity activity)
	{
		this.activity = activity;
		this.inflater = LayoutInflater.from(this.activity);

		imageLoader = ((MallApplication) this.activity.getApplication()).getImageManager();

		if (imageLoader == null)
		{
			imageLoader = MallApplication.createImageManager(this.activity);
		}

		// Prints exactly two decimals with no grouping, e.g. 12.5 becomes "12.50" and 3 becomes
		// "3.00".
		priceFormat = new DecimalFormat("#########.##");
		priceFormat.setMinimumFractionDigits(2);
		priceFormat.setMaximumFractionDigits(2);
	}

	public Order getOrder(int position)
	{
		// No null or range check, so callers must pass a position below getCount.
		return orders.get(position);
	}

	/**
	 * Empties the held list in place, so a caller's list adopted by setOrders or addOrders is
	 * emptied too.
	 */
	public void clearOrders()
	{
		if (orders != null)
			orders.clear();
		notifyDataSetChanged();
	}

	/**
	 * A null argument is ignored and leaves the current rows as they are. Otherwise the held list
	 * ends up with exactly the given items, e.g. 4 held and 2 given leaves 2.
	 */
	public void setOrders(List<Order> orders)
	{
		if (orders != null)
		{
			if (this.orders == null)
				this.orders = orders;
			else
			{
				this.orders.clear();
				this.orders.addAll(orders);
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * With no list yet, the argument itself becomes the backing list. Otherwise its items go after
	 * the existing ones, e.g. 3 held plus 2 added gives 5 rows.
	 */
	public void addOrders(List<Order> orders)
	{
		if (this.orders == null)
			this.orders = orders;
		else
			this.orders.addAll(orders);
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		// Returns 0 before any list is set, so the view shows no rows instead of failing.
		return orders == null ? 0 : orders.size();
	}

	@Override
	public Object getItem(int position)
	{
		return getOrder(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0.
		return 0;
	}

	/**
	 * Shared across getView calls and only valid for the row currently being bound.
	 */
	ExpressViewHolder holder = null;

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Child views are looked up once per inflated row and cached in the tag. Recycled rows
		// reuse that cached holder.
		if (convertView == null)
		{
			holder = new ExpressViewHolder();
			convertView = inflater.inflate(R.layout.express_order_item, null);
			holder.orderCode = (TextView) convertView.findViewById(R.id.order_item_express_code);
			holder.productListView = (MyListView) convertView.findViewById(R.id.order_item_express_product_list);
			holder.receiverName = (TextView) convertView.findViewById(R.id.order_item_receiver_name);
			holder.receiverPhone = (TextView) convertView.findViewById(R.id.order_item_receiver_phone);
			holder.receiverAddress = (TextView) convertView.findViewById(R.id.order_item_receiver_address);
			holder.divider = convertView.findViewById(R.id.divider);
			holder.payMethodText = (TextView) convertView.findViewById(R.id.order_item_express_pay_method);
			holder.expressText = (TextView) convertView.findViewById(R.id.order_item_express_text);
			holder.expressButton = (TextView) convertView.findViewById(R.id.order_item_express_judge);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ExpressViewHolder) convertView.getTag();
		}
		// The divider is tinted on every bind from the theme colour string with "#" prefixed.
		holder.divider.setBackgroundColor(Color.parseColor("#" + AppConfig.THEME_COLOR));

		Order order = getOrder(position);
		if (order != null)
		{
			// Shows the trade number when the order has no code, so the header is never left with
			// a null code.
			if (order.getCode() == null)
			{
				holder.orderCode.setText(order.getTradeNo() + "");
			}
			else
			{
				holder.orderCode.setText(order.getCode() + "");
			}

			// Without an address the receiver fields are blanked, so a recycled row can't keep the
			// previous order's receiver.
			if (order.getCustomerAddress() != null)
			{
				holder.receiverAddress.setText(order.getCustomerAddress().getAddress());
				holder.receiverName.setText("    "+order.getCustomerAddress().getName());
				holder.receiverPhone.setText(order.getCustomerAddress().getPhoneNum());
				holder.payMethodText.setText(order.getPayMethodString());
			}
			else
			{
				holder.receiverAddress.setText("");
				holder.receiverName.setText("");
				holder.receiverPhone.setText("");
				holder.payMethodText.setText(order.getPayMethodString());
			}

			for (int i = 0; i < orders.size(); i++)
			{
				productAdapter = new ProductListAdapter(activity);
				// Product type 0 binds the order's plain products; any other type binds its
				// shopcar products instead.
				if (order.getOrderProductType()==0)
				{
					productAdapter.setProducts(order.getOrderProducts(),order.getOrderProductType());
				}
				else
				{
					productAdapter.setShopcarProducts(order.getOrderShopcarProducts(), order.getOrderProductType());
				}				
			}
			
			// The nested list gets the adapter built for this order on every bind.
			holder.productListView.setAdapter(productAdapter);

			// the express link is shown for status 5, or status 10 with an express number
			if (order.getStatus() == 5 || (order.getStatus() == 10 && order.getExpressNumber().length() != 0))
			{
				// Shows the express company and number separated by two spaces.
				holder.expressText.setText(order.getExpress() + "  " + order.getExpressNumber());
				holder.expressButton.setVisibility(View.VISIBLE);
				holder.expressButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				holder.expressButton.setTextColor(Color.BLUE);
				// The listener captures this row's order, so a tap opens the express screen for
				// it.
				holder.expressButton.setOnClickListener(new ShowExpressClickListener(this, order));
			}
			else
			{
				// Resets the label and hides the link, so a recycled row doesn't keep another
				// order's express button.
				holder.expressText.setText("快递");
				holder.expressButton.setVisibility(View.GONE);
			}

		}

		return convertView;
	}

}
