/*
 * Builds and submits an order. The order arrives as an intent extra and is shown with its
 * products, item count, total and delivery address; SubmitOrderTask sends it when the user taps
 * submit. Background tasks (profile load, banner fetch, address save, submission) all report to
 * one OrderCommitHandler, which reaches the activity's private state through the static accessors
 * at the end. The address and phone screens are opened for a result, and their replies come back
 * through onActivityResult, which refreshes the views. onCreate must run initViews, initData and
 * bindListeners before refreshViews, because refreshViews reads the views, the order and the
 * product adapter.
 */
package com.mall.common.component.activity;

import com.mall.common.R;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mall.common.bean.Addressee;
import com.mall.common.bean.FindPayType;
import com.mall.common.bean.Order;
import com.mall.common.view.custom.MyListView;

import java.util.List;

import unnamed.AppConfig;
import unnamed.PayTypeAdapter;
import unnamed.ProductListAdapter;
import unnamed.OrderCommitHandler;
import unnamed.ContactUsDialogListener;
import unnamed.CancelDialogListener;
import unnamed.OrderSubmitRunnable;
import unnamed.ScrollToTopRunnable;
import unnamed.OrderCommitCancelListener;
import unnamed.OrderCommitPayTypeListener;
import unnamed.SaveAddressTask;
import unnamed.SubmitOrderTask;
import unnamed.FetchBannerTask;
import unnamed.LoadProfileTask;
import unnamed.PreferenceHelper;
import unnamed.AppUtils;

public class OrderCommitActivity extends BaseActivity implements View.OnClickListener {
	private View addressLayout, backView, titleBarView, payTypeLayout;
	private MyListView productListView;
	private TextView titleView, addAddressView, countView, totalPriceView, noteView, nameView, phoneView, addressView;
	private Button submitButton;
	private Order order;
	private ScrollView scrollView;
	public PayTypeAdapter payTypeAdapter;
	private ProgressDialog loadingDialog;
	private Addressee addressee;
	private ProductListAdapter productAdapter;
	/**
	 * Both request codes are used as case labels in onActivityResult, so they must stay
	 * compile-time constants and must differ from each other.
	 */
	private final int addressRequestCode = 1234;
	private String phone = null;// 更换的手机号
	private boolean submitting = false;
	private int payMethodType = 1;
	private List<FindPayType> payTypes;
	private PreferenceHelper helper;
	
	private final int phoneRequestCode = 99;

	/**
	 * Every task started here gets this handler, so its results come back to this activity through
	 * OrderCommitHandler.
	 */
	private Handler handler = new OrderCommitHandler(this);
	
	//总价超过2000时，联系商家
	private void showOrderCreatedDialog(){
		// Shows the new trade number. One button goes to ContactUsDialogListener and the other to
		// CancelDialogListener, and one of the two must be chosen to leave the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("订单提交成功");
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setMessage("订单号" + order.getTradeNo()+ "\n因总价超过2000元，请联系商家，联系方式请查看商家介绍！");
		builder.setPositiveButton("查看商家联系方式", new ContactUsDialogListener(this));
		builder.setNegativeButton("关闭", new CancelDialogListener(this));
		
		builder.setCancelable(false);// 对话框不消失
		builder.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than OK, such as the user backing out of the picker, is ignored, and
		// the current address and phone stay as they are.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case addressRequestCode://选择收货地址
			// An OK result without data closes this screen instead of refreshing it.
			if (data != null) {
				addressee = (Addressee) data.getSerializableExtra("address");
				refreshViews();
			} else {
				finish();
			}
			break;
		case phoneRequestCode:		//绑定手机
			if (data != null) {
				phone = data.getStringExtra("phone");
				refreshViews();
				// After a new phone is bound, the profile is reloaded behind the loading dialog,
				// and its result reaches OrderCommitHandler.
				loadingDialog.show();
				new LoadProfileTask(this, handler).start();
			} else {
				finish();
			}
			break;

		default:
			break;
		}
	}

	private void refreshViews() {
		titleView.setText("填写订单");
		submitButton.setText("创建订单");
		// AppConfig.bgcolor gets a '#' prefixed here; parseColor throws IllegalArgumentException
		// if the combined string is not a valid color.
		titleBarView.setBackgroundColor(Color.parseColor("#" + AppConfig.bgcolor));
		totalPriceView.setText("￥" + decimalFormat.format(order.getTotalPrice()));
		// Writes the formatted total back into the order, so the price that is submitted equals
		// the one displayed. This needs decimalFormat's output to be parseable by
		// Double.parseDouble.
		order.setTotalPrice(Double.parseDouble(decimalFormat.format(order.getTotalPrice())));
		int total = 0;
		// Type 0 lists the order's direct products and sums getAmount; any other type lists the
		// cart products and sums getBuyAmount. For example, two lines with amounts 2 and 3 show a
		// count of 5.
		if (order.getOrderProductType() == 0) {
			productAdapter.setProducts(order.getOrderProducts(),order.getOrderProductType());
			for (int i = 0; i < order.getOrderProducts().size(); i++) {
				total = total + Integer.valueOf(order.getOrderProducts().get(i).getAmount());
			}
			countView.setText("" + total);
		} else {
			productAdapter.setShopcarProducts(order.getOrderShopcarProducts(), order.getOrderProductType());
			for (int i = 0; i < order.getOrderShopcarProducts().size(); i++) {
				total = total + Integer.valueOf(order.getOrderShopcarProducts().get(i).getBuyAmount());
			}
			countView.setText("" + total);
		}
		
		// The address block appears only when an addressee exists with a non-empty name and
		// address; otherwise the add-address prompt is shown, and the submit click checks that
		// prompt's visibility. During onCreate this runs before addressee is loaded, so the prompt
		// shows first.
		if (addressee !=null && !TextUtils.isEmpty(addressee.getAddress()) && !TextUtils.isEmpty(addressee.getName())) {
			addressLayout.setVisibility(View.VISIBLE);
			addAddressView.setVisibility(View.GONE);
			nameView.setText(addressee.getName());
			addressView.setText(addressee.getAddress());
			phoneView.setText(addressee.getPhoneNum());
		} else {
			addAddressView.setVisibility(View.VISIBLE);
			addressLayout.setVisibility(View.GONE);
		}
	}

	private void bindListeners() {
		backView.setOnClickListener(this);
		addAddressView.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		payTypeLayout.setOnClickListener(this);
	}

	private void initData() {
		// With no stored phone, the phone screen opens at once, and its answer arrives in
		// onActivityResult under phoneRequestCode.
		phone = AppUtils.getPhone(this);
		if (TextUtils.isEmpty(phone)) startActivityForResult(new Intent(this, PhoneNumActivity.class), phoneRequestCode);

		// The launching intent must carry an Order under "order"; without one, the next line
		// throws NullPointerException.
		order = (Order) getIntent().getSerializableExtra("order");
		order.setTotalPrice(Double.parseDouble(decimalFormat.format(order.getTotalPrice())));
		// The adapter is created here because refreshViews, which onCreate calls next, fills it.
		productAdapter = new ProductListAdapter(this);
		productListView.setAdapter(productAdapter);
	}

	private void initViews() {
		// One dialog instance is reused for every loading state; it is dismissed on back and in
		// onPause.
		loadingDialog = new ProgressDialog(OrderCommitActivity.this);
		loadingDialog.setMessage("读取中……");

		backView = findViewById(R.id.back);
		titleView = (TextView) findViewById(R.id.title);
		addAddressView = (TextView) findViewById(R.id.add_address);
		
		addressLayout = findViewById(R.id.address_layout);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		payTypeLayout = findViewById(R.id.pay_type_layout);
		noteView = (TextView) findViewById(R.id.order_note);
		nameView = (TextView) findViewById(R.id.tv_ck_name);
		phoneView = (TextView) findViewById(R.id.tv_ck_phone);
		addressView = (TextView) findViewById(R.id.tv_ck_address);
		submitButton = (Button) findViewById(R.id.submit);
		productListView = (MyListView) findViewById(R.id.product_list);
		countView = (TextView) findViewById(R.id.order_product_count);
		totalPriceView = (TextView) findViewById(R.id.order_product_total_price);
		titleBarView = findViewById(R.id.title_bar);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			
			finish();
			break;
		case R.id.add_address:	// 填写收货地址
			// Adding an address and choosing one share addressRequestCode, so both results are
			// handled by the same branch of onActivityResult.
			startActivityForResult(new Intent(this, ChangeAddressActivity.class), addressRequestCode);
			break;
		case R.id.address_layout:// 选择收货地址
			Intent intent = new Intent(OrderCommitActivity.this, ManagementAddressActivity.class);
			// The current addressee travels with the intent so the address list can start from it.
			intent.putExtra("ishaveData", "havedate");
			intent.putExtra("address", addressee);
			handler.sendEmptyMessage(2218);
			startActivityForResult(intent, addressRequestCode);
			break;

		case R.id.pay_type_layout:// 选择支付方式
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle("   请选择支付方式");
			builder.setIcon(android.R.drawable.ic_dialog_info);
			// Picking an item goes to OrderCommitPayTypeListener. Back and outside taps do
			// nothing, so only a choice or the cancel button closes the dialog.
			builder.setAdapter(payTypeAdapter, new OrderCommitPayTypeListener(this));
			builder.setPositiveButton("取消", new OrderCommitCancelListener(this));
			builder.setCancelable(false);// 对话框不消失
			builder.show();
			break;

		case R.id.submit:// 提交订单
			// The add-address prompt is visible exactly when refreshViews found no complete
			// address, so this check blocks submission without a name and an address.
			if (addAddressView.getVisibility() == View.VISIBLE) {
				Toast.makeText(mContext, "请填写收货信息", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// 货到付款的订单在OrderCommitHandler收到提交结果(2209)后才打开我的订单
			loadingDialog.show();

			// The pay method is taken from the order itself, and the outcome reaches
			// OrderCommitHandler.
			new SubmitOrderTask(mContext, handler, order, addressee,order.getPayMethod()).start();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_commit);
		helper = new PreferenceHelper(this);
		setTitleBarColor();
		initViews();
		initData();
		bindListeners();
		refreshViews();
		// This is loaded after the first refreshViews, so the address block is filled only by
		// later refreshes or by onResume.
		addressee = AppUtils.getAddressee(mContext);
		
		// A stored addressee with an id other than -1 triggers a profile load. With -1, the
		// loading dialog is shown and OrderSubmitRunnable runs 200 ms later.
		if (addressee.getId() != -1) {
			new LoadProfileTask(mContext, handler).start();
		} else {
			loadingDialog.show();
			handler.postDelayed(new OrderSubmitRunnable(this), 200);
			new FetchBannerTask(mContext, handler).start();
		}
		// Scrolling to the top runs on the handler 100 ms later, after onCreate has returned.
		handler.postDelayed(new ScrollToTopRunnable(this), 100);
		new FetchBannerTask(mContext, handler).start();
	}
	

	@Override
	protected void onPause() {
		super.onPause();
		// The loading dialog is dismissed whenever the screen leaves the foreground, and returning
		// to the screen does not show it again.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		// order.getCustomerAddress() must be non-null here. When it carries a name, an address and
		// a phone, those are shown and saved through SaveAddressTask on every resume; otherwise
		// the addressee loaded in onCreate is shown.
		if (order.getCustomerAddress().getName() != null && order.getCustomerAddress().getAddress() != null && order.getCustomerAddress().getPhoneNum() != null) {
			Addressee customerAddress = order.getCustomerAddress();
			nameView.setText(customerAddress.getName());
			phoneView.setText(customerAddress.getPhoneNum());
			addressView.setText(customerAddress.getAddress());
			new SaveAddressTask(OrderCommitActivity.this, handler, customerAddress).start();
		} else {
			nameView.setText(addressee.getName());
			addressView.setText(addressee.getAddress());
			phoneView.setText(addressee.getPhoneNum());
		}
		super.onResume();
	}

	// Accessors for OrderCommitHandler, OrderCommitPayTypeListener, OrderSubmitRunnable and ScrollToTopRunnable.
	public static ProgressDialog getProgressDialog(OrderCommitActivity a) { return a.loadingDialog; }
	public static TextView getNoteView(OrderCommitActivity a) { return a.noteView; }
	public static Order getOrder(OrderCommitActivity a) { return a.order; }
	/**
	 * The setters return the value just assigned, because a Java assignment expression yields that
	 * value.
	 */
	public static Order setOrder(OrderCommitActivity a, Order o) { return a.order = o; }
	public static void showOrderCreatedDialog(OrderCommitActivity a) { a.showOrderCreatedDialog(); }
	public static Addressee getAddressee(OrderCommitActivity a) { return a.addressee; }
	public static Addressee setAddressee(OrderCommitActivity a, Addressee ad) { return a.addressee = ad; }
	public static List<FindPayType> getPayTypes(OrderCommitActivity a) { return a.payTypes; }
	public static List<FindPayType> setPayTypes(OrderCommitActivity a, List<FindPayType> l) { return a.payTypes = l; }
	public static PreferenceHelper getHelper(OrderCommitActivity a) { return a.helper; }
	/**
	 * Lets the handler push a changed order or addressee onto the screen by rerunning
	 * refreshViews.
	 */
	public static void updateViews(OrderCommitActivity a) { a.refreshViews(); }
	public static Handler getHandler(OrderCommitActivity a) { return a.handler; }
	public static ScrollView getScrollView(OrderCommitActivity a) { return a.scrollView; }
}
