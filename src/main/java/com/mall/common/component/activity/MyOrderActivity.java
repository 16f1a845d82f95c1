/*
 * Shows the user's orders filtered by status, with four filter buttons above an indicator bar one
 * quarter of the screen wide. Each filter click clears the adapter, resets pageIndex to 0, starts
 * a FetchOrderListTask for that status and slides the bar from its last offset to the chosen tab.
 * The task is given the activity's OrderListHandler, an OrderScrollListener is attached to the
 * list, and an OrderTabRunnable is posted 200 ms after onCreate; these helpers reach the private
 * state through the static accessors at the end. The back button opens MainHorizontalActivity and
 * finishes this screen.
 */
package com.mall.common.component.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mall.common.R;
import com.mall.common.bean.Order;

import unnamed.AppConfig;
import unnamed.FetchOrderListTask;
import unnamed.OrderAdapter;
import unnamed.OrderListHandler;
import unnamed.OrderScrollListener;
import unnamed.OrderTabRunnable;

public class MyOrderActivity extends BaseActivity implements View.OnClickListener {
	
    private View backButton;
	private TextView titleText;
	private TextView hintText;
	
	private ListView orderList;
	private Button filterAll,filterStatus1,filterStatus5,filterStatus10;
	
	private OrderAdapter orderAdapter;
	private TranslateAnimation slideAnimation;
	private Order initialOrder;
	private int pageIndex = 0;

	/**
	 * -1 marks that no total has been stored yet, before setTotalCount is first called.
	 */
	private int totalCount = -1;
	
	/**
	 * Number of orders asked for per request; pageIndex counts pages of this size.
	 */
	private final int pageSize = 10;
	/**
	 * Status sent with each request: 0 for all, otherwise 1, 5 or 10, matching the four filter
	 * buttons.
	 */
	private int orderStatus = 0;
	
	private boolean loading = false;
	
	private boolean refreshing = false;
	//滚动条宽度
	private int indicatorWidth = 0;
	
	//滚动条本身
	private View indicator;
	
	//订单列表是否加载完成标志
	private Boolean loadedFlag = false;
	
    //进度条偏移量
    private int indicatorOffset = 0; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myorder);
		setTitleBarColor();
		findViews();
		setListeners();
		initData();
		// The handler runs OrderTabRunnable 200 ms after creation.
		handler.postDelayed(new OrderTabRunnable(this), 200);
	}

	//初始化滑动条宽度
	private void initIndicatorWidth()
	{
		//获取屏幕的宽度
		WindowManager wm = (WindowManager)getBaseContext().getSystemService(Context.WINDOW_SERVICE); 
		// One quarter of the display width per tab for the four filter tabs; e.g. a
		// 1080-pixel-wide display gives 270.
		indicatorWidth=wm.getDefaultDisplay().getWidth()/4;  
		// The cast holds only while the indicator's parent in the layout is a LinearLayout.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) indicator.getLayoutParams();
		layoutParams.width = indicatorWidth;
		indicator.setLayoutParams(layoutParams);
	}
	
	//初始化各种数据
	private void initData()
	{
		titleText.setText("我的订单");
		orderAdapter = new OrderAdapter(this);
		orderList.setAdapter(orderAdapter);
		// Must run after findViews, since it resizes the indicator view looked up there.
		initIndicatorWidth();
		indicator.setBackgroundColor(Color.parseColor("#"+AppConfig.themeColor));
		// Null when the caller put no "orderid" extra.
		initialOrder = (Order) getIntent().getSerializableExtra("orderid");
	}
	
	private void findViews()
	{
		backButton = findViewById(R.id.banner_left_back_button);
		titleText = (TextView) findViewById(R.id.banner_title_text);
		hintText = (TextView) findViewById(R.id.myorder_hint_text);
		orderList = (ListView) findViewById(R.id.myorder_list);
		filterAll = (Button) findViewById(R.id.myorder_filter_all);
		filterStatus1 = (Button) findViewById(R.id.myorder_filter_status1);
		filterStatus5 = (Button) findViewById(R.id.myorder_filter_status5);
		filterStatus10 = (Button) findViewById(R.id.myorder_filter_status10);
		indicator = findViewById(R.id.myorder_tab_indicator);
	}

	private void setListeners()
	{
		backButton.setOnClickListener(this);
		filterAll.setOnClickListener(this);
		filterStatus1.setOnClickListener(this);
		filterStatus5.setOnClickListener(this);
		filterStatus10.setOnClickListener(this);
		
		orderList.setOnScrollListener(new OrderScrollListener(this));

	}

	public void selectTab(int position)
	{
		loadOrders(position);
		slideIndicator(indicatorOffset, indicatorWidth*3);
		indicatorOffset = indicatorWidth*3;
	}
	
	public void loadOrders(int status)
	{
		// Uses the current pageIndex and pageSize, so callers reset pageIndex to 0 before loading
		// a new filter.
		new FetchOrderListTask(mContext,handler,pageIndex,pageSize,status).start();
	}
	
	private Handler handler = new OrderListHandler(this);
	
	private void slideIndicator(int indicatorOffset,int offsetFactor)
	{
		// Moves only along x; the first parameter is the start x and offsetFactor the end x, both
		// in pixels from the bar's laid-out position.
		slideAnimation = new TranslateAnimation(indicatorOffset, offsetFactor, 0, 0);
		// setFillAfter keeps the bar at the end position after the 300 ms animation, because the
		// view's layout never moves; callers store that end in indicatorOffset so the next slide
		// starts from it.
		slideAnimation.setFillAfter(true);
		slideAnimation.setDuration(300);
		indicator.startAnimation(slideAnimation);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}


	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.banner_left_back_button:
			// Back always opens MainHorizontalActivity rather than simply returning to the
			// previous screen.
			Intent intent = new Intent(this,MainHorizontalActivity.class);
			startActivity(intent);
			finish();
			break;
		// Each filter case clears the adapter, sets the status, resets the page to 0, requests and
		// slides; e.g. on a 1080-pixel display, going from tab 0 to status 5 moves the bar from 0
		// to 540 (270 * 2).
		case R.id.myorder_filter_all:
			// loading is cleared again before the case ends, so it is true only while this click
			// is being handled.
			loading = true;
			orderAdapter.clear();
			orderStatus = 0;
			pageIndex = 0;
			loadOrders(orderStatus);
			slideIndicator(indicatorOffset, indicatorWidth*0);
			indicatorOffset = indicatorWidth*0;
			loading = false;
			break;
		case R.id.myorder_filter_status1:
			loading = true;
			orderAdapter.clear();
			orderStatus = 1;
			pageIndex = 0;
			slideIndicator(indicatorOffset, indicatorWidth*1);
			indicatorOffset = indicatorWidth*1;
			loadOrders(orderStatus);
			loading = false;
			break;
		case R.id.myorder_filter_status5:
			loading = true;
			orderAdapter.clear();
			orderStatus = 5;
			pageIndex = 0;
			loadOrders(orderStatus);
			slideIndicator(indicatorOffset, indicatorWidth*2);
			indicatorOffset = indicatorWidth*2;
			loading = false;
			break;
		case R.id.myorder_filter_status10:
			loading = true;
			orderAdapter.clear();
			orderStatus = 10;
			pageIndex = 0;
			loadOrders(orderStatus);
			slideIndicator(indicatorOffset, indicatorWidth*3);
			indicatorOffset = indicatorWidth*3;
			loading = false;
			break;
		}
	}

	// Accessors for OrderListHandler, OrderScrollListener and OrderTabRunnable; totalCount holds the
	// order total the list reply reports.
	public static int getTotalCount(MyOrderActivity a) { return a.totalCount; }
	public static int setTotalCount(MyOrderActivity a, int n) { return a.totalCount = n; }
	public static TextView getHintText(MyOrderActivity a) { return a.hintText; }
	public static ListView getOrderList(MyOrderActivity a) { return a.orderList; }
	public static OrderAdapter getOrderAdapter(MyOrderActivity a) { return a.orderAdapter; }
	public static boolean setRefreshing(MyOrderActivity a, boolean b) { return a.refreshing = b; }
	public static boolean setLoading(MyOrderActivity a, boolean b) { return a.loading = b; }
	public static int getPageIndex(MyOrderActivity a) { return a.pageIndex; }
	public static int setPageIndex(MyOrderActivity a, int n) { return a.pageIndex = n; }
	public static int getOrderStatus(MyOrderActivity a) { return a.orderStatus; }
	public static int setOrderStatus(MyOrderActivity a, int n) { return a.orderStatus = n; }
	public static void slideIndicator(MyOrderActivity a, int from, int to) { a.slideIndicator(from, to); }
	public static int getIndicatorOffset(MyOrderActivity a) { return a.indicatorOffset; }
	public static int setIndicatorOffset(MyOrderActivity a, int n) { return a.indicatorOffset = n; }
	public static int getIndicatorWidth(MyOrderActivity a) { return a.indicatorWidth; }
}
