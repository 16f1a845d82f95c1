/*
 * Drives the order list screen. Each row shows the code, total price, product count, up to two
 * products in a nested list, and buttons that depend on the order's status. Taps go to small
 * listener classes that read this adapter's package-visible activity, orders, handler and
 * alipayPending fields. Deletion goes through showDeleteDialog and ConfirmDeleteListener, receipt
 * through showReceiptDialog and ConfirmReceiptListener, and task results come back through
 * OrderHandler. setData, addData and clear change the list, and each calls notifyDataSetChanged.
 */
package unnamed;

import com.mall.common.R;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mall.common.MallApplication;
import com.mall.common.bean.Order;
import com.mall.common.bean.Product;
import com.mall.common.component.activity.BaseActivity;
import com.mall.common.view.custom.MyListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends BaseAdapter
{
	private final LayoutInflater inflater;
	final BaseActivity activity;
	/**
	 * Package-visible so the listeners and OrderHandler can read rows by position. Null until the
	 * first setData or addData call.
	 */
	List<Order> orders;
	private DecimalFormat priceFormat;
	private ImageLoader imageLoader;
	private ProductListAdapter productAdapter;
	private ArrayList<Product> productList;
	/**
	 * Set to 1 by PayClickListener before it checks an alipay_secure order. OrderHandler starts
	 * payment only while this is 1, then resets it to 0.
	 */
	int alipayPending = 0;

	/**
	 * The no-argument Handler binds to the constructing thread's Looper, so the adapter must be
	 * built on a thread that has one.
	 */
	Handler handler = new OrderHandler(this);

	public OrderAdapter(BaseActivity activity)
	{
		this.activity = activity;
		this.inflater = LayoutInflater.from(this.activity);
		imageLoader = ((MallApplication) this.activity.getApplication()).getImageManager();
		if (imageLoader == null)
		{
			imageLoader = MallApplication.createImageManager(this.activity);
		}
		priceFormat = new DecimalFormat("#########.##");
		priceFormat.setMinimumFractionDigits(2);
		priceFormat.setMaximumFractionDigits(2);
	}

	public void clear()
	{
		if (orders != null)
			orders.clear();
		notifyDataSetChanged();
	}

	/**
	 * Positions at or past the end are ignored, e.g. with 3 orders a call for position 3 changes
	 * nothing.
	 */
	public void removeOrder(int position)
	{
		if (orders.size() > position)
		{
			orders.remove(position);
			notifyDataSetChanged();
		}
	}

	/**
	 * The positive button deletes the order at this position through ConfirmDeleteListener; the
	 * negative one only closes the dialog.
	 */
	public void showDeleteDialog(Context context, int position)
	{
		new AlertDialog.Builder(context).setTitle("提示").setMessage("确定删除订单?")
				.setPositiveButton(R.string.confimButton, new ConfirmDeleteListener(this, position))
				.setNegativeButton(R.string.cancelButton, new CancelDeleteListener(this)).show();
	}

	/**
	 * A null argument is ignored. The first non-null list is adopted by reference, and later lists
	 * are copied into it after clearing.
	 */
	public void setData(List<Order> orders)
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

	public Order getOrder(int position)
	{
		return orders.get(position);
	}

	/**
	 * The positive button marks the order at this position as received through
	 * ConfirmReceiptListener; the negative one only closes the dialog.
	 */
	public void showReceiptDialog(Context context, int position)
	{
		new AlertDialog.Builder(context).setTitle("提示").setMessage("请确认是否已收到货")
				.setPositiveButton(R.string.confimButton, new ConfirmReceiptListener(this, position, context))
				.setNegativeButton(R.string.cancelButton, new CancelReceiptListener(this)).show();
	}

	/**
	 * With no list yet, the argument becomes the backing list. Otherwise its orders are appended
	 * after those already shown.
	 */
	public void addData(List<Order> orders)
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
		// The id is the row position, so it changes when earlier rows are removed.
		return position;
	}

	/**
	 * Shared across getView calls and only meaningful for the row currently being bound.
	 */
	OrderViewHolder holder = null;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// Reset for every row, so product counts don't carry over between recycled views.
		int totalAmount = 0;
		final Order order = getOrder(position);
		if (convertView == null)
		{
			holder = new OrderViewHolder();
			convertView = inflater.inflate(R.layout.order_view_layout, null);
			holder.orderCode = (TextView) convertView.findViewById(R.id.order_item_header_order_code);
			holder.totalPrice = (TextView) convertView.findViewById(R.id.order_item_pay_mark);
			holder.productCount = (TextView) convertView.findViewById(R.id.order_item_product_count);
			holder.productListView = (MyListView) convertView.findViewById(R.id.order_item_product_list);
			holder.moreItemsText = (TextView) convertView.findViewById(R.id.order_item_more_items_text);
			holder.deleteButton = (ImageButton) convertView.findViewById(R.id.order_item_header_delete);
			holder.receiptButton = (Button) convertView.findViewById(R.id.order_item_re_button);
			holder.moreItemsLayout = (LinearLayout) convertView.findViewById(R.id.order_item_more_items_layout);
			holder.actionButton = (Button) convertView.findViewById(R.id.order_item_pay_button);
			holder.secondaryButton = (Button) convertView.findViewById(R.id.order_item_payback_button);
			convertView.setTag(holder);
		}
		else
		{
			holder = (OrderViewHolder) convertView.getTag();
		}

		// status 0: awaiting payment, status 5: awaiting receipt confirmation
		switch (orders.get(position).getStatus())
		{
			// Status 0 shows the delete button and turns the action button into the payment
			// action.
			case 0:
				holder.deleteButton.setVisibility(View.VISIBLE);
				holder.secondaryButton.setVisibility(View.GONE);
				holder.actionButton.setVisibility(View.VISIBLE);
				holder.actionButton.setText("立即付款");
				break;
			case 5:
				// INVISIBLE keeps the delete button's space in the header, unlike GONE.
				holder.deleteButton.setVisibility(View.INVISIBLE);
				holder.secondaryButton.setVisibility(View.GONE);
				holder.actionButton.setVisibility(View.VISIBLE);
				holder.actionButton.setText("确认收货");

				break;
			default:
				// Any other status hides the action button and has no delete button.
				holder.deleteButton.setVisibility(View.INVISIBLE);
				holder.secondaryButton.setVisibility(View.INVISIBLE);
				holder.actionButton.setVisibility(View.GONE);

				break;
		}
		if (order != null)
		{
			/**
			 * 添加订单的商品总数
			 */
			for (int j = 0; j < order.getOrderProducts().size(); j++)
			{
				// For example, amounts 2 and 3 show a count of 5.
				totalAmount += order.getOrderProducts().get(j).getAmount();
			}
			// Appending "" turns the int sum into text for setText.
			holder.productCount.setText(totalAmount + "");

			holder.orderCode.setText(order.getCode());
			holder.totalPrice.setText("￥" + order.getTotalPrice());

			// A fresh nested adapter and product list are built on every bind, so no products leak
			// between recycled rows.
			productAdapter = new ProductListAdapter(activity);
			productList = new ArrayList<Product>();
			// With more than two products only the first two are shown, plus a "remaining" note,
			// e.g. 5 products show 2 and the note counts 3.
			if (order.getOrderProducts().size() > 2)
			{
				holder.moreItemsText.setVisibility(View.VISIBLE);
				for (int i = 0; i < 2; i++)
				{
					productList.add(order.getOrderProducts().get(i));
				}
				holder.moreItemsText.setText("显示剩余 " + (order.getOrderProducts().size() - 2) + " 条");
				holder.moreItemsLayout.setVisibility(View.VISIBLE);
				productAdapter.setProducts(productList,order.getOrderProductType());
			}
			else
			{

				// With two or fewer products every product is listed and the more-items area is
				// hidden.
				holder.moreItemsLayout.setVisibility(View.GONE);
				for (int i = 0; i < order.getOrderProducts().size(); i++)
				{
					productList.add(order.getOrderProducts().get(i));
				}
				productAdapter.setProducts(productList,order.getOrderProductType());

			}

			// Tapping the more-items text starts a status check for this order through
			// OrderStatusClickListener.
			holder.moreItemsText.setOnClickListener(new OrderStatusClickListener(this, order));
			holder.productListView.setAdapter(productAdapter);
		}

		// Listeners are recreated on every bind with the current position and order, so a recycled
		// view never acts on the row it showed before.
		holder.deleteButton.setOnClickListener(new DeleteOrderClickListener(this, position));
		holder.receiptButton.setOnClickListener(new RefreshOrderClickListener(this, order));
		holder.actionButton.setOnClickListener(new PayClickListener(this, position, order));
		return convertView;
	}
}
