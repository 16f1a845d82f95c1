/*
 * Shows one product's details: an image pager half as tall as the screen is wide, name, price,
 * crossed-out original price, a discount in tenths, a stock icon and a WebView with the long
 * description. The product id comes from the "id" extra; each onResume starts a ProductLoadThread
 * and reads the "product" extra, and a loaded product reaches the views through the static
 * bindProduct accessor, which also enables the order buttons. The buy, add-to-cart and order-now
 * buttons each check the network, then need a stored phone number; otherwise they open
 * CheckPhoneActivity, with request code 4003 for the cart and 4004 for ordering, so that
 * onActivityResult can resume the action on RESULT_OK. onStop and onDestroy cancel the
 * NetworkRequest and set finished, which isFinished exposes.
 */
package com.mall.common.component.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mall.common.MallApplication;
import com.mall.common.R;
import com.mall.common.bean.Order;
import com.mall.common.bean.Product;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AppConfig;
import unnamed.AppDataParser;
import unnamed.AppDatabaseHelper;
import unnamed.AppUtils;
import unnamed.FloatViewTouchListener;
import unnamed.NetworkRequest;
import unnamed.ProductDetailHandler;
import unnamed.ProductLoadDelayThread;
import unnamed.ProductLoadThread;
import unnamed.ProductCartTask;
import unnamed.ProductPagerAdapter;
import unnamed.ShareHelper;

public class NewProductDetailActivity extends BaseActivity implements View.OnClickListener {

	// 商品详情的内容部分
	private View bottomContainer;

    private View shareButton;
    private View backButton;
	private ViewPager imagePager;
	private LinearLayout descriptionContainer;
	
	
	private TextView buyButton;
	
	private WebView detailWebView;
	
	// 底部商品详情部分的参数信息
	private TextView nameText;
	private TextView priceText;
	private TextView originalPriceText;
	private TextView discountText;
	private TextView orderNowButton;
	private TextView addToCartButton;
	// 商品的库存图标
	private ImageView stockIcon;
	// 图片放大镜
	private ImageView zoomImage;

	// 屏幕
	private Display display;

	private boolean appInForeground = true;

	private Product product;
	/**
	 * -1 is the default getLongExtra returns when the caller sent no "id" extra.
	 */
	private long productId = -1;
	private String enterSource;

	private ProductPagerAdapter pagerAdapter;
	/**
	 * What-code removed from the handler in onStop, so pending messages with it are dropped once
	 * the screen stops.
	 */
	private final int msgUpdate = 100;
	private boolean tapping = false;

	private final int msgSuccess = 200;
	private final int msgFailure = 201;

	private boolean stockHidden = false;

	/**
	 * False from each onResume until onStop or onDestroy sets it to true; helpers read it through
	 * isFinished.
	 */
	private boolean finished = false;

	
	/**
	 * Computed only on the first bindProduct; later binds leave the discount text unchanged.
	 */
	private String discountRate = null;
	private NetworkRequest sessionManager;
	private double rateValue = 0;
	private AppDatabaseHelper favoriteManager;

	private int contentHeight;
	private int downX;
	private int screenWidth;
	private int downY;
	private Handler handler = new ProductDetailHandler(this);
	private String extraText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_detail_activity);
		setTitleBarColor();

		sessionManager = new NetworkRequest();
		favoriteManager = AppDatabaseHelper.getInstance(this);

		productId = getIntent().getLongExtra("id", -1);
		enterSource = getIntent().getStringExtra("enter");

		// findViews must run before initPager and bindListeners, which use imagePager, buyButton
		// and zoomImage looked up there.
		findViews();
		initPager();
		bindListeners();
		loadProduct();
		display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		contentHeight = display.getHeight()
				- orderNowButton.getHeight();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.banner_left_back_button:
			finish();
			break;
		// Sends name, share link, picture link and app name to ShareHelper; if no product is
		// loaded yet the click does nothing.
		case R.id.banner_share_button:
			if (NetworkRequest.isNetworkAvailable(mContext)) {
				if (product != null) {
					String name = product.getName();
					String shareUrl = product.getShareUrl();
					String pictureUrl = product.getPicurl();
					String appName = ((MallApplication) getApplication())
							.getAppName();
					ShareHelper.shareWithShareSdk(this, name, shareUrl,
							pictureUrl, appName);
				}
			} else
				NetworkRequest.showWifiDialog(mContext);
			break;
		case R.id.detail_wap:
			// 立即购买按钮
			if (NetworkRequest.isNetworkAvailable(mContext)) {
				// With no stored phone number this button only opens CheckPhoneActivity; no
				// request code is used, so the purchase is not resumed afterwards.
				if (TextUtils.isEmpty(AppUtils.getPhoneNumber(mContext))) {
					intent = new Intent(mContext, CheckPhoneActivity.class);
					mContext.startActivity(intent);
				} else if (product != null) {
					selectAttr(2);
					Intent intent2 = new Intent(mContext,
							BuyAttrSelectActivity.class);
					intent2.putExtra("data", product);
					startActivity(intent2);
				}
			} else {
				NetworkRequest.showWifiDialog(mContext);
			}
			break;
		// price_buy_text is the view held in addToCartButton; this case adds one unit to the cart.
		case R.id.price_buy_text:
			// 加入购物车
			if (NetworkRequest.isNetworkAvailable(mContext)) {
				// A stock tag of "0" blocks the action; getStockTag must not be null whenever
				// product is set.
				if (product != null && product.getStockTag().equals("0")) {
					Toast.makeText(mContext, "库存量不足,不能进行此操作.",
							Toast.LENGTH_SHORT).show();
					// This break leaves the whole switch, so the local product store below is
					// skipped when stock is out.
					break;
				} else {
					if (TextUtils.isEmpty(AppUtils.getPhoneNumber(mContext))) {
						intent = new Intent(mContext, CheckPhoneActivity.class);
						// Request code 4003 makes onActivityResult retry the cart add once the
						// phone check returns RESULT_OK.
						startActivityForResult(intent, 4003);
					} else {
						mWaitDialog.setMessage("添加中…");
						if (!mWaitDialog.isShowing())
							mWaitDialog.show();
						// With no loaded product the click starts another ProductLoadThread
						// instead of adding to the cart, while the wait dialog is still shown.
						if (product != null) {
							// This screen always adds a quantity of one.
							product.setAmount(1);
							new ProductCartTask(NewProductDetailActivity.this,
									handler, product).start();
						} else {
							new ProductLoadThread(NewProductDetailActivity.this)
									.start();
						}
					}
				}
			} else {
				NetworkRequest.showWifiDialog(mContext);
			}
			// Runs after the network branch whatever it did, storing the product locally when it
			// has a description and its id is not stored yet.
			if (product != null && !TextUtils.isEmpty(product.getDescription())) {
				if (!favoriteManager.hasProduct(product.getId())) {
					favoriteManager.updateProduct(product);
				}
			}
			break;
		// price_cart_text is the view held in orderNowButton; this case builds a one-product
		// order and opens OrderCommitActivity.
		case R.id.price_cart_text:
			// 立即下单
			if (NetworkRequest.isNetworkAvailable(mContext)) {
				if (product != null && product.getStockTag().equals("0")) {
					Toast.makeText(mContext, "库存量不足,不能进行此操作.",
							Toast.LENGTH_SHORT).show();
				} else {
					if (TextUtils.isEmpty(AppUtils.getPhoneNumber(mContext))) {
						intent = new Intent(mContext, CheckPhoneActivity.class);
						// Request code 4004 makes onActivityResult build the same one-product
						// order once the phone check returns RESULT_OK.
						mContext.startActivityForResult(intent, 4004);
					} else {
						// The order is built only when the product has a non-empty description;
						// otherwise the click does nothing.
						if (product != null && !TextUtils.isEmpty(product.getDescription())) {
							product.setAmount(1);
							ArrayList<Product> productList = new ArrayList<Product>();
							productList.add(product);
							Order order = new Order();
							order.setOrderProductType(0);
							order.setOrderProducts(productList);
							// The total equals the unit price because the amount is fixed at 1;
							// e.g. a price of 25.5 gives a total of 25.5.
							order.setTotalPrice(product.getPrice());
							intent = new Intent(this, OrderCommitActivity.class);
							intent.putExtra("amount", product.getAmount());
							intent.putExtra("order", order);
							startActivity(intent);
						}
					}
				}
			} else {
				NetworkRequest.showWifiDialog(mContext);
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared before the load thread starts so isFinished reports the screen as live again.
		finished = false;
		new ProductLoadThread(this).start();
		// Overwritten with the "product" extra on every resume; it becomes null when the caller
		// sent none.
		product = (Product) getIntent().getSerializableExtra("product");
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (sessionManager != null)
			sessionManager.cancel();
		finished = true;
		appInForeground = appIsFront();
		// Drops pending msgUpdate messages so none are handled after the screen stops.
		handler.removeMessages(msgUpdate);
	}

	@Override
	protected void onDestroy() {
		// A non-empty "enter" extra makes closing this screen open MainHorizontalActivity.
		if (TextUtils.isEmpty(enterSource)) {
			finish();
		} else {
			Intent intent = new Intent(this, MainHorizontalActivity.class);
			startActivity(intent);
			finish();
		}
		super.onDestroy();
		if (sessionManager != null) {
			sessionManager.cancel();
		}
		finished = true;
	}

	private void loadProduct() {
		Product product = new Product();
		product.setId(productId);
		nfc.setProduct(product);
	}

	private void initPager() {
		pagerAdapter = new ProductPagerAdapter(getSupportFragmentManager());
		imagePager.setAdapter(pagerAdapter);
	}

	private void bindListeners() {
		buyButton.setOnClickListener(this);
		zoomImage.setOnTouchListener(new FloatViewTouchListener(this));
	}

	private void findViews() {
		backButton = findViewById(R.id.banner_left_back_button);
		shareButton = findViewById(R.id.banner_share_button);
		bottomContainer = findViewById(R.id.product_detail_container);
		imagePager = (ViewPager) findViewById(R.id.detail_info_pager);
		descriptionContainer = (LinearLayout) findViewById(R.id.detail_instruction_info);
		buyButton = (TextView) findViewById(R.id.detail_wap);
		nameText = (TextView) findViewById(R.id.detail_name);
		priceText = (TextView) findViewById(R.id.detail_price);
		originalPriceText = (TextView) findViewById(R.id.detail_original_price);
		discountText = (TextView) findViewById(R.id.detail_discount_text);
		orderNowButton = (TextView) findViewById(R.id.price_cart_text);
		addToCartButton = (TextView) findViewById(R.id.price_buy_text);
		stockIcon = (ImageView) findViewById(R.id.product_stock_icon);
		zoomImage = (ImageView) findViewById(R.id.zoomImage);
		backButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		orderNowButton.setOnClickListener(this);
		addToCartButton.setOnClickListener(this);
		// Both order buttons start disabled and are enabled only in bindProduct, so they cannot be
		// pressed before product data is shown.
		orderNowButton.setEnabled(false);
		addToCartButton.setEnabled(false);

		// 商品详情的图片部分宽高调整
		ViewGroup.LayoutParams params = imagePager.getLayoutParams();
		int width = AppUtils.getScreenWidth(this);
		params.width = width;
		// Gives the pager a 2:1 shape; e.g. a 720-pixel-wide screen gives 720 by 360, and the
		// price block below gets the same 360 height.
		params.height = width / 2;
		imagePager.setLayoutParams(params);

		// 商品价格信息版块大小随图片调整
		ViewGroup.LayoutParams bParams = bottomContainer.getLayoutParams();
		bParams.height = width / 2;
		bottomContainer.setLayoutParams(bParams);
		selectAttr(1);
		
		detailWebView = (WebView) findViewById(R.id.detailWebView);
		detailWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		detailWebView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
		detailWebView.getSettings().setJavaScriptEnabled(true);
		detailWebView.getSettings().setPluginsEnabled(true);
	}

	private void bindProduct(Product product) {
		orderNowButton.setEnabled(true);
		addToCartButton.setEnabled(true);
		nameText.setText(product.getName());
		nameText.setVisibility(View.VISIBLE);
		// descriptionContainer is shown only when extraText, set through setExtraText, is
		// non-empty.
		if (TextUtils.isEmpty(extraText))
			descriptionContainer.setVisibility(View.GONE);
		else
			descriptionContainer.setVisibility(View.VISIBLE);
		if(!TextUtils.isEmpty(product.getDescription())){
			// The page URL is AppConfig.productDetailUrl with the product id appended, e.g. id 42
			// appends "42"; nothing loads when the description is empty.
			detailWebView.loadUrl(AppConfig.productDetailUrl+product.getId());
		}
		priceText.setText("￥ " + AppUtils.formatPrice(product.getPrice()));
		// setFlags replaces all paint flags, so anti-aliasing is set again together with the
		// strike-through.
		originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		originalPriceText.setText("￥"
				+ AppUtils.formatPrice(product.getOriginalprice()));
		if (discountRate == null) {
			// Discount in tenths, shown with 折: price 80 over original price 100 gives (80 / 100)
			// * 10 = 8, which AppUtils.formatDiscount turns into text.
			discountRate = AppUtils.formatDiscount(
					(product.getPrice() / product.getOriginalprice()) * 10);
			try {
				// Falls back to "10.0折" when the rate is above 10 or the original price is 0,
				// where the double division gives Infinity or NaN; the catch covers text that
				// parseDouble cannot read.
				if ((Double.parseDouble(discountRate) > 10)
						|| product.getOriginalprice() == 0) {
					discountText.setText("10.0折");
				} else {
					discountText.setText(discountRate + "折");
				}
			} catch (Exception e) {
				discountText.setText("10.0折");
			}
		}
		// Tags 0, 1 and 2 pick stock_empty, select_num and stock_full; any other number leaves the
		// icon unchanged, and a non-numeric tag makes parseInt throw NumberFormatException.
		if ((product.getStockTag() != null) && (!stockHidden)) {
			switch (Integer.parseInt(product.getStockTag())) {
			case 0:
				stockIcon.setImageResource(R.drawable.stock_empty);
				break;
			case 1:
				stockIcon.setImageResource(R.drawable.select_num);
				break;
			case 2:
				stockIcon.setImageResource(R.drawable.stock_full);
				break;
			}
		}
		// The detail images and the product go to the pager adapter last, after the text views are
		// filled.
		pagerAdapter.setData(product.getDetailimages(), product);
	}

	private void selectAttr(int distinguish) {
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Result code 999 restarts the product load through ProductLoadDelayThread.
			case 999:
				new ProductLoadDelayThread(this).start();

				break;
			case 4001:
				startActivity(new Intent(this, ShopcarActivity.class));
				break;
			// Repeats the cart add that was waiting on the phone check, passing product as it is
			// now.
			case 4003:
				mWaitDialog.setMessage("添加中…");
				if (!mWaitDialog.isShowing())
					mWaitDialog.show();
				new ProductCartTask(NewProductDetailActivity.this, handler,
						product).start();
				break;
			case 4004:
				// Builds the same one-product order as the order-now click, but sends no "amount"
				// extra.
				if (product != null
						&& !TextUtils.isEmpty(product.getDescription())) {
					product.setAmount(1);
					ArrayList<Product> productList = new ArrayList<Product>();
					productList.add(product);
					Order order = new Order();
					order.setOrderProductType(0);
					order.setOrderProducts(productList);
					order.setTotalPrice(product.getPrice());
					Intent intent = new Intent(this, OrderCommitActivity.class);
					intent.putExtra("order", order);
					startActivity(intent);
				}
				break;
			}
		}
	}

	private String buildSignedParams() {
		// Starts from AppDataParser.buildBaseParams, adds the product id as a string and turns the
		// map into JSON with mapToJson; helpers get it through getSignedParams.
		HashMap<String, String> hashMap = AppDataParser.buildBaseParams();
		hashMap.put("id", String.valueOf(productId));
		return AppDataParser.mapToJson(hashMap);
	}

	// Accessors for the helper classes (ProductDetailHandler, ProductLoadThread, FloatViewTouchListener).
	public static void bindProduct(NewProductDetailActivity a, Product p) { a.bindProduct(p); }
	public static Product getProduct(NewProductDetailActivity a) { return a.product; }
	public static Product setProduct(NewProductDetailActivity a, Product p) { return a.product = p; }
	public static boolean isFinished(NewProductDetailActivity a) { return a.finished; }
	public static Handler getHandler(NewProductDetailActivity a) { return a.handler; }
	public static String getExtraText(NewProductDetailActivity a) { return a.extraText; }
	public static String setExtraText(NewProductDetailActivity a, String s) { return a.extraText = s; }
	public static TextView getBuyButton(NewProductDetailActivity a) { return a.buyButton; }
	public static NetworkRequest getSessionManager(NewProductDetailActivity a) { return a.sessionManager; }
	public static String getSignedParams(NewProductDetailActivity a) { return a.buildSignedParams(); }
	public static int getContentHeight(NewProductDetailActivity a) { return a.contentHeight; }
	public static int setContentHeight(NewProductDetailActivity a, int h) { return a.contentHeight = h; }
	public static Display getDisplay(NewProductDetailActivity a) { return a.display; }
	public static ImageView getZoomImage(NewProductDetailActivity a) { return a.zoomImage; }
	public static int getDownX(NewProductDetailActivity a) { return a.downX; }
	public static int setDownX(NewProductDetailActivity a, int x) { return a.downX = x; }
	public static int getDownY(NewProductDetailActivity a) { return a.downY; }
	public static int setDownY(NewProductDetailActivity a, int y) { return a.downY = y; }
	public static int getScreenWidth(NewProductDetailActivity a) { return a.screenWidth; }
	public static boolean isTapping(NewProductDetailActivity a) { return a.tapping; }
	public static boolean setTapping(NewProductDetailActivity a, boolean b) { return a.tapping = b; }
}
