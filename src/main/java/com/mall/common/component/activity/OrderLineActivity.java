/*
 * Shows one order's details. The order comes in the "orderid" extra, and its status decides the
 * label and clickability of the action button; CheckOrderStatusTask, FetchOrderListTask and
 * RemoveCartItemTask all report to OrderLineHandler. The list is paged by loadMore, which the
 * scroll listener can call, with loadedCount as the offset and canLoadMore allowing one request at
 * a time. Helper classes read and change this state only through the static accessors at the end.
 */
package com.mall.common.component.activity;

import com.mall.common.R;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.mall.common.bean.Order;

import java.util.ArrayList;

import unnamed.ExpressOrderAdapter;
import unnamed.OrderLineHandler;
import unnamed.OrderLineReloadRunnable;
import unnamed.OrderLinePayClickListener;
import unnamed.OrderLineDismissListener;
import unnamed.OrderLineConfirmListener;
import unnamed.OrderLineScrollListener;
import unnamed.RemoveCartItemTask;
import unnamed.CheckOrderStatusTask;
import unnamed.FetchOrderListTask;

//订单详情
public class OrderLineActivity extends BaseActivity implements View.OnClickListener {

	private View backView;
	private ListView listView;
	private Button actionButton;
	private Order order;
	private ExpressOrderAdapter adapter;
	private TextView statusHintView, totalView, titleView;
	/**
	 * loadedCount is the offset sent with the next page request, and itemCount is a running count
	 * that other code keeps through the accessors; both start at 0.
	 */
	private int loadedCount = 0, itemCount = 0;
	private final int pageSize = 10;
	private boolean canLoadMore = true, finishedLoading = false;// 是否可以加载更多，是否加载完成
	private Handler handler = new OrderLineHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_line);

		setTitleBarColor();
		initViews();
		bindListeners();
		loadOrderDetail();
		// The wait dialog is shown after the first status request starts, and
		// OrderLineReloadRunnable runs 300 ms later.
		mWaitDialog.show();
		handler.postDelayed(new OrderLineReloadRunnable(this), 300);
	}

	private void initViews() {
		backView = findViewById(R.id.back);
		titleView = (TextView) findViewById(R.id.title);
		listView = (ListView) findViewById(R.id.express_order_list);
		actionButton = (Button) findViewById(R.id.action_button);
		statusHintView = (TextView) findViewById(R.id.status_hint);
		totalView = (TextView) findViewById(R.id.express_order_total_Sum);
	}

	private void bindListeners() {
		backView.setOnClickListener(this);
		listView.setOnScrollListener(new OrderLineScrollListener(this));
		actionButton.setOnClickListener(new OrderLinePayClickListener(this));
	}

	private void loadOrderDetail() {

		titleView.setText("订单详情");
		adapter = new ExpressOrderAdapter(this);
		order = (Order) getIntent().getSerializableExtra("orderid");
		// A trade number alone, such as the one PayWebViewActivity passes, is enough to start a
		// status query.
		if (order.getTradeNo() != null)
			new CheckOrderStatusTask(mContext, handler, order).start();// 查询订单状态
		// Type 1 orders start with an empty adapter that later results fill; other types show the
		// single order that was passed in.
		if (order.getOrderProductType() == 1) {
			updateStatusButton(order);
			new CheckOrderStatusTask(mContext, handler, order).start();// 查询订单状态
			listView.setAdapter(adapter);
		} else {
			updateStatusButton(order);
			ArrayList<Order> mOrders = new ArrayList<Order>();
			mOrders.add(order);
			adapter.setOrders(mOrders);// 立即购买订单
			listView.setAdapter(adapter);
			
		}
	}

	public void loadMore() {
		// The flag is cleared before the task starts, so further scroll calls do nothing until
		// setCanLoadMore sets it back. Each request asks for pageSize (10) orders from offset
		// loadedCount; for example, after addLoadedCount has added 10 twice, the third page starts
		// at offset 20.
		if (canLoadMore) {
			canLoadMore = false;
			new FetchOrderListTask(mContext, handler, loadedCount, pageSize, order.getStatus()).start();
		}
	}

	public void showReceiptDialog(Context context) {
		// Confirming goes to OrderLineConfirmListener with the given context, and cancelling goes
		// to OrderLineDismissListener.
		new AlertDialog.Builder(context).setTitle("提示").setMessage("请确认是否已收到货")
				.setPositiveButton(R.string.text_confirm, new OrderLineConfirmListener(this, context))
				.setNegativeButton(R.string.text_cancel, new OrderLineDismissListener(this)).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Type 1 orders start RemoveCartItemTask before leaving. The order list then opens
			// filtered by this order's status, and this screen finishes.
			if (order.getOrderProductType() == 1) {
				new RemoveCartItemTask(mContext, handler).start();
			}
			Intent intent = new Intent(OrderLineActivity.this, MyOrderActivity.class);
			intent.putExtra("status", order.getStatus());
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}
	}

	private void updateStatusButton(Order o) {
		// Statuses 1 and 10 turn the button into a plain white, unclickable label, while 0 and 5
		// only change its text; any other status leaves the button untouched. Nothing in this
		// class makes it clickable again.
		switch (o.getStatus()) {
		case 0:// 立即付款
			actionButton.setText("立即付款");
			break;
		case 1:
			actionButton.setText("等待商家发货");
			actionButton.setTextColor(Color.BLACK);
			actionButton.setBackgroundColor(Color.WHITE);
			actionButton.setClickable(false);
			break;
		case 5:
			actionButton.setText("确认收货");
			break;
			
		case 10:
			actionButton.setText("订单已完成");
			actionButton.setTextColor(Color.BLACK);
			actionButton.setBackgroundColor(Color.WHITE);

			actionButton.setClickable(false);
			break;
		}
	}

	// Accessors for OrderLineHandler, OrderLinePayClickListener, OrderLineConfirmListener and OrderLineScrollListener.
	public static Order getOrder(OrderLineActivity a) { return a.order; }
	public static Order setOrder(OrderLineActivity a, Order o) { return a.order = o; }
	public static Handler getHandler(OrderLineActivity a) { return a.handler; }
	public static ListView getListView(OrderLineActivity a) { return a.listView; }
	public static ExpressOrderAdapter getAdapter(OrderLineActivity a) { return a.adapter; }
	public static int getLoadedCount(OrderLineActivity a) { return a.loadedCount; }
	public static int addLoadedCount(OrderLineActivity a, int n) { return a.loadedCount += n; }
	public static boolean canLoadMore(OrderLineActivity a) { return a.canLoadMore; }
	public static boolean setCanLoadMore(OrderLineActivity a, boolean b) { return a.canLoadMore = b; }
	public static boolean isFinishedLoading(OrderLineActivity a) { return a.finishedLoading; }
	public static int getItemCount(OrderLineActivity a) { return a.itemCount; }
	public static int setItemCount(OrderLineActivity a, int n) { return a.itemCount = n; }
	public static int addItemCount(OrderLineActivity a, int n) { return a.itemCount += n; }
	public static TextView getTotalView(OrderLineActivity a) { return a.totalView; }
	public static TextView getStatusHintView(OrderLineActivity a) { return a.statusHintView; }
	public static void updateStatusButton(OrderLineActivity a, Order o) { a.updateStatusButton(o); }
}
