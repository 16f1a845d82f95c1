/*
 * Lets the user pick one option per product attribute and a quantity, then buy the product at once
 * or add it to the cart. onCreate runs findViews, loadProductFromIntent, bindListeners and
 * refreshView in that order; the product comes in as the serialized extra "data". refreshView
 * either builds the attribute rows or starts a background load when the product has none yet.
 * afterTextChanged keeps amount and totalPrice in step with the quantity field. The buy and cart
 * paths check the network, the stock and a stored phone number, and may detour through
 * CheckPhoneActivity before resuming in onActivityResult.
 */
package com.mall.common.component.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mall.common.MallApplication;
import com.mall.common.R;
import com.mall.common.bean.Order;
import com.mall.common.bean.Product;
import com.mall.common.bean.ProductAttribute;
import com.mall.common.bean.ProductSecondAttribute;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BuyAttrSelectHandler;
import unnamed.AttrOptionClickListener;
import unnamed.AppDatabaseHelper;
import unnamed.AppUtils;
import unnamed.BottomTouchListener;
import unnamed.ImageLoader;
import unnamed.LayoutRunnable;
import unnamed.NetworkRequest;
import unnamed.ProductAttrLoadThread;
import unnamed.ProductCartTask;
import unnamed.ScrollTouchListener;

public class BuyAttrSelectActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
	private ImageView productImage, stockImage, bottomImage;
	private TextView productName, priceText, buyNowButton, addToCartButton, buyNowLabel;
	private TextView minusButton, plusButton;
	private EditText amountEdit;
	private LinearLayout attrContainer;
	private View backButton;
	private Product product;
	private Order order;
	/**
	 * Starts true and is only changed or read through the static setReady and isReady.
	 */
	private boolean ready = true;
	/**
	 * Options per grid row; buildAttrViews also uses a literal 3 in its index arithmetic and
	 * margin choice, so these must agree.
	 */
	private final int columnCount = 3;
	private int prevAmount = 0;
	/**
	 * Quantity last taken from the amount field by afterTextChanged; the buy, cart and checkout
	 * paths copy it into the product.
	 */
	private int amount = 0;
	/**
	 * Unit price times amount, recomputed on every quantity change; every order and cart path
	 * refuses to go on while it is zero or less.
	 */
	private double totalPrice = 0;
	private ScrollView scrollView;
	private int screenWidth;
	private int maxScrollY;
	private int scrollY;
	private Display display;
	/**
	 * One entry per attribute row, each appended as 0 by buildAttrViews to match the first option
	 * it highlights.
	 */
	private ArrayList<Integer> selectedIndexes = new ArrayList();
	private AppDatabaseHelper cartManager;
	/**
	 * Built with this activity and passed to ProductCartTask and to the LayoutRunnable post, so
	 * their work is delivered through it.
	 */
	private Handler handler = new BuyAttrSelectHandler(this);
	private int scrollTop;
	private int touchY;
	private int maxHeight;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both request codes come from onClick when no user phone is stored. They continue the
		// interrupted action without repeating its stock and price checks.
		switch (requestCode) {
		case 4003: // returned from phone check before adding to the cart
			if (resultCode == Activity.RESULT_OK) {
				mWaitDialog.setMessage("添加中…");
				if (!mWaitDialog.isShowing()) {
					mWaitDialog.show();
				}
				// Resumes the add-to-cart started in onClick with the product as it stands now.
				ProductCartTask task = new ProductCartTask(this, handler, product);
				task.start();
			}
			break;
		case 4004: // returned from phone check before committing an order
			if (resultCode == Activity.RESULT_OK) {
				// Buy-now resumes only when the product has a non-empty description.
				if (product != null && !TextUtils.isEmpty(product.getDescription())) {
					product.setAmount(amount);
					ArrayList<Product> orderProducts = new ArrayList<Product>();
					orderProducts.add(product);
					Order order = new Order();
					order.setOrderProducts(orderProducts);
					// The total is recomputed here rather than taken from totalPrice, e.g. amount
					// 3 at price 12.5 gives 37.5. This order is a local, separate from the order
					// field.
					order.setTotalPrice(amount * product.getPrice());
					Intent toOrderDetailIntent = new Intent(this, OrderCommitActivity.class);
					toOrderDetailIntent.putExtra("order", order);
					startActivity(toOrderDetailIntent);
				}
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_attr_select);
		setTitleBarColor();
		// Views must exist before loadProductFromIntent and refreshView touch them.
		findViews();
		loadProductFromIntent();
		bindListeners();
		// Listeners are bound before refreshView so that its setText("1") on the amount field
		// reaches afterTextChanged, setting amount to 1 and totalPrice to the unit price.
		refreshView();
		this.display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		// Before the first layout pass a view's height is normally 0, so this starts out as the
		// display height; setMaxHeight can replace it later.
		maxHeight = display.getHeight() - buyNowButton.getHeight();
	}

	private void findViews() {
		backButton = findViewById(R.id.back);
		buyNowLabel = (TextView) findViewById(R.id.buyNow);
		attrContainer = (LinearLayout) findViewById(R.id.productAttr);
		productImage = (ImageView) findViewById(R.id.productImage);
		productName = (TextView) findViewById(R.id.productName);
		priceText = (TextView) findViewById(R.id.productPrice);
		amountEdit = (EditText) findViewById(R.id.productAmount);
		stockImage = (ImageView) findViewById(R.id.stockProducing);
		buyNowButton = (TextView) findViewById(R.id.buyProductNow);
		addToCartButton = (TextView) findViewById(R.id.addToCart);
		minusButton = (TextView) findViewById(R.id.productMinus);
		plusButton = (TextView) findViewById(R.id.productPlus);
		bottomImage = (ImageView) findViewById(R.id.bottomline);
		scrollView = (ScrollView) findViewById(R.id.product_attr_select_scrollview);
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		amountEdit.addTextChangedListener(this);
		minusButton.setOnClickListener(this);
		plusButton.setOnClickListener(this);
		buyNowButton.setOnClickListener(this);
		addToCartButton.setOnClickListener(this);
		scrollView.setOnTouchListener(new ScrollTouchListener(this));
		bottomImage.setOnTouchListener(new BottomTouchListener(this));
	}

	private void loadProductFromIntent() {
		// Expects a Product under "data"; the next line dereferences it at once.
		product = (Product) getIntent().getSerializableExtra("data");
		Log.e("mProduct", "" + product.getStockTag());
		cartManager = AppDatabaseHelper.getInstance(this);
		// The runnable is posted, not run, so it executes only after the handler gets to it, after
		// the rest of onCreate.
		handler.post(new LayoutRunnable(this));
	}

	private void refreshView() {
		buyNowLabel.setText("立即购买");
		if (product != null) {
			// Rows are built only into an empty container, so a later call via refresh does not
			// add a second set.
			if (attrContainer.getChildCount() == 0 && product.getPal() != null && product.getPal().size() > 0) {
				buildAttrViews(attrContainer);
			}
			// Resets the quantity to 1 on every refresh; the text watcher updates amount and
			// totalPrice from it.
			amountEdit.setText("1");
			product.setAmount(1);
			if (!TextUtils.isEmpty(product.getName())) {
				productName.setText(product.getName());
			}

			priceText.setText("￥" + decimalFormat.format(product.getPrice()) + "元");

			if (!TextUtils.isEmpty(product.getPicurl())) {
				ImageLoader imgLoader = ((MallApplication) getApplication()).getImageManager();
				if (imgLoader != null) {
					imgLoader.displayImage(product.getPicurl(), productImage);
				}
			}
			// With no attributes yet, a wait dialog is shown and ProductAttrLoadThread is started.
			// The static applyAttributeJson and refresh let outside code fill the list and rerun
			// this method, and the empty-container check then lets the rows be built.
			if (product.getPal() == null || product.getPal().size() == 0) {
				mWaitDialog.show();
				ProductAttrLoadThread attrThread = new ProductAttrLoadThread(this);
				attrThread.start();
			}

			// Stock tag "1" selects one image and any other non-null tag the other; a null tag
			// leaves the layout's image unchanged.
			if (product.getStockTag() != null) {
				if (product.getStockTag().equals("1"))
					stockImage.setImageResource(R.drawable.shangping_huowan);
				else
					stockImage.setImageResource(R.drawable.shangping_quhuo);
			}

		}
	}

	/**
	 * For each attribute this adds a header row (name plus current choice), a grid of option cells
	 * three to a row, and a divider image.
	 */
	private void buildAttrViews(LinearLayout attrView) {
		if (product.getPal() != null && product.getPal().size() != 0) {
			// vertical padding of the attribute views
			int verticalPadding = getResources().getDimensionPixelSize(R.dimen.spacing);
			// horizontal padding and margins of the attribute views
			int horizontalPadding = getResources().getDimensionPixelSize(R.dimen.default_horizontal_spacing);
			// Cell width shares what is left after four paddings among three columns, e.g. screen
			// 1080 and padding 16 give (1080 - 64) / 3 = 338.
			int textviewWidth = (AppUtils.getScreenWidth(this) - horizontalPadding*4) / columnCount;
			int totalRows = product.getPal().size();
			for (int i = 0; i < totalRows; i++) {
				selectedIndexes.add(0);

				LinearLayout innerLayout = new LinearLayout(mContext);
				innerLayout.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams llparams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

				TextView nameOfProductAttr = new TextView(this);
				nameOfProductAttr.setText(product.getPal().get(i).getName());
				nameOfProductAttr.setTextColor(Color.BLACK);
				nameOfProductAttr.setMaxEms(6);
				nameOfProductAttr.setSingleLine(true);
				nameOfProductAttr.setMaxLines(1);
				nameOfProductAttr.setEllipsize(TextUtils.TruncateAt.END);
				nameOfProductAttr.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
				nameOfProductAttr.setLayoutParams(llparams);
				innerLayout.addView(nameOfProductAttr);

				TextView selectedOutcome = new TextView(this);
				selectedOutcome.setTextColor(Color.BLACK);
				selectedOutcome.setSingleLine(true);
				selectedOutcome.setMaxLines(1);
				selectedOutcome.setEllipsize(TextUtils.TruncateAt.END);
				selectedOutcome.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
				selectedOutcome.setLayoutParams(llparams);
				innerLayout.addView(selectedOutcome);
				attrView.addView(innerLayout);

				ArrayList<ProductSecondAttribute> options = product.getPal().get(i).getSecoundAttributes();

				// Always one row more than full rows: 7 options give 3 rows with one cell in the
				// last, 6 give 3 with the last empty, 0 give a single empty row.
				int rowCount = (options.size() / columnCount) + 1;

				LinearLayout optionRows = new LinearLayout(this);
				optionRows.setOrientation(LinearLayout.VERTICAL);

				for (int j = 0; j < rowCount; j++) {
					LinearLayout optionRow = new LinearLayout(this);
					optionRow.setOrientation(LinearLayout.HORIZONTAL);
					LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					rowParams.bottomMargin = horizontalPadding;
					optionRow.setLayoutParams(rowParams);

					for (int k = 0; k < columnCount; k++) {
						// Flat index into the options list; cells past the end are skipped, which
						// leaves the last row partial or empty.
						if (j * 3 + k < options.size()) {
							int optionIndex = j * 3 + k;
							String text = options.get(optionIndex).getName();
							LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
							// The first column gets a left margin, the third a right margin and
							// the middle one both.
							if (k == 0) {
								param.leftMargin = horizontalPadding;
								param.rightMargin = 0;
							} else if (k == 2) {
								param.leftMargin = 0;
								param.rightMargin = horizontalPadding;
							} else {
								param.leftMargin = horizontalPadding;
								param.rightMargin = horizontalPadding;
							}
							param.width = textviewWidth;
							TextView tip = new TextView(this);
							tip.setGravity(Gravity.CENTER);
							tip.setText(text);
							tip.setSingleLine(true);
							tip.setMaxLines(1);
							tip.setEllipsize(TextUtils.TruncateAt.END);
							tip.setTextColor(Color.BLACK);
							tip.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
							tip.setLayoutParams(param);

							// Only the very first option starts highlighted, and its text fills
							// the header's choice label; the last color call wins, so it shows
							// orange.
							if (k == 0 && j == 0) {
								selectedOutcome.setText("已选择: " + "\"" + text + "\"");
								tip.setTextColor(Color.BLACK);
								tip.setBackgroundResource(R.drawable.product_attr_border_select);
								tip.setTextColor(Color.parseColor("#ff5400"));
							} else {
								tip.setTextColor(Color.BLACK);
								tip.setBackgroundResource(R.drawable.product_attr_border);
							}
							// The listener gets the attribute row index i and the flat option
							// index optionIndex, the same index space as selectedIndexes.
							tip.setOnClickListener(new AttrOptionClickListener(this, optionRows, verticalPadding, selectedOutcome, tip, i, optionIndex));
							optionRow.addView(tip);
						}
					}
					optionRows.addView(optionRow);
				}
				attrView.addView(optionRows);

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				ImageView line = new ImageView(this);
				line.setImageResource(R.drawable.shangpinganniu_tuxian);
				line.setScaleType(ImageView.ScaleType.FIT_XY);
				line.setLayoutParams(params);
				attrView.addView(line);
			}

		} else {
			// With no attributes the whole container is hidden.
			attrView.setVisibility(View.GONE);
		}

	}

	/**
	 * Static entry point that parses attribute JSON into this activity's product; JSON errors
	 * propagate to the caller.
	 */
	public static void applyAttributeJson(BuyAttrSelectActivity context, String content) throws JSONException {
		context.parseAttributes(content);
	}

	/**
	 * Expects {"data":[{"name","id","values":[{"id","text","image"}]}]}. An empty string, or a
	 * null, missing or empty "data" array, leaves the product's list untouched. Absent or null
	 * fields are simply not set on the beans.
	 */
	private void parseAttributes(String jsonString) throws JSONException {
		if (!TextUtils.isEmpty(jsonString)) {
			JSONObject jsonObject = new JSONObject(jsonString);
			ProductAttribute pAttribute;
			ProductSecondAttribute psAttribute;
			List<ProductAttribute> allAttributes = new ArrayList<ProductAttribute>();
			if (!jsonObject.isNull("data")) {
				JSONArray attributeArray = jsonObject.getJSONArray("data");
				if (attributeArray.length() > 0) {
					for (int i = 0; i < attributeArray.length(); i++) {
						pAttribute = new ProductAttribute();
						JSONObject attr = attributeArray.getJSONObject(i);
						if (!attr.isNull("name")) {
							pAttribute.setName(attr.getString("name"));
						}
						if (!attr.isNull("id")) {
							pAttribute.setId(attr.getLong("id"));
						}
						if (!attr.isNull("values")) {
							JSONArray valueArray = attr.getJSONArray("values");
							ArrayList<ProductSecondAttribute> values = new ArrayList<ProductSecondAttribute>();
							for (int j = 0; j < valueArray.length(); j++) {
								JSONObject valueObject = valueArray.getJSONObject(j);
								psAttribute = new ProductSecondAttribute();
								if (!valueObject.isNull("id")) {
									psAttribute.setId(valueObject.getLong("id"));
								}
								if (!valueObject.isNull("text")) {
									psAttribute.setName(valueObject.getString("text"));
								}
								if (!valueObject.isNull("image")) {
									psAttribute.setImage(valueObject.getString("image"));
								}
								values.add(psAttribute);
							}
							pAttribute.setSecoundAttributes(values);
						}
						allAttributes.add(pAttribute);
					}
					// Replaces the product's attribute list as a whole rather than merging into
					// it.
					product.setPal(allAttributes);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Returns the launching Intent, now carrying the product with its current amount, as
		// RESULT_OK.
		case R.id.back:
			Intent intent = getIntent();
			intent.putExtra("data", product);
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		case R.id.buyProductNow:
			if (NetworkRequest.isNetworkAvailable(mContext)) {
				// Stock is either the literal "充足", which allows any quantity, or a count string.
				// "0" or no stock blocks the purchase. Otherwise the quantity (1 for an empty field)
				// must not exceed the count.
				if (product.getStock() != null && (product.getStock().equals("充足")
						|| (!product.getStock().equals("0") && amount <= Integer
								.valueOf(product.getStock()).intValue()))) {
					// With no stored phone number, phone entry is started for 4004 and
					// onActivityResult finishes the purchase.
					if (TextUtils.isEmpty(AppUtils.getUserPhone(mContext))) {
						Intent phoneIntent = new Intent(mContext, CheckPhoneActivity.class);
						mContext.startActivityForResult(phoneIntent, 4004);
						return;
					}

					// Blocks a zero or negative total, e.g. a product priced 0.
					if (this.totalPrice <= 0) {
						Toast.makeText(mContext, "请确认金额的正确性后再进行支付", Toast.LENGTH_SHORT).show();
					} else {
						// The order holds this single product, with totalPrice as kept by
						// afterTextChanged.
						this.product.setAmount(amount);
						ArrayList<Product> orderProducts = new ArrayList<Product>();
						orderProducts.add(product);
						order = new Order();
						order.setOrderProducts(orderProducts);
						order.setTotalPrice(totalPrice);
						Intent toOrderDetailIntent = new Intent(this, OrderCommitActivity.class);
						toOrderDetailIntent.putExtra("order", order);
						startActivity(toOrderDetailIntent);
					}
				} else {
					Toast.makeText(mContext, "库存量不足,不能进行此操作.", Toast.LENGTH_SHORT).show();
				}

			} else {
				NetworkRequest.showWifiDialog(mContext);
			}

			break;
		case R.id.addToCart:
			if (NetworkRequest.isNetworkAvailable(mContext)) {
				// Same stock rule as buy-now: "充足" passes, "0" or null stock fails, otherwise
				// amount must not exceed the count.
				if (product.getStock() != null && (product.getStock().equals("充足")
						|| (!product.getStock().equals("0") && amount <= Integer
								.valueOf(product.getStock()).intValue()))) {
					if (TextUtils.isEmpty(AppUtils.getUserPhone(mContext))) {
						Intent phoneIntent = new Intent(this, CheckPhoneActivity.class);
						// Phone entry for 4003; onActivityResult starts the cart task afterwards.
						this.startActivityForResult(phoneIntent, 4003);
						return;
					}
					// The wait dialog is shown before the price check, so the failing branch must
					// dismiss it.
					mWaitDialog.setMessage("添加中…");
					if (!mWaitDialog.isShowing()) {
						mWaitDialog.show();
					}
					if (this.totalPrice <= 0) {
						mWaitDialog.dismiss();
						Toast.makeText(mContext, "请确认金额的正确性后再进行支付", Toast.LENGTH_SHORT).show();
					} else {
						this.product.setAmount(amount);
						ProductCartTask task = new ProductCartTask(this, handler, this.product);
						task.start();
					}
				} else {
					Toast.makeText(mContext, "库存量不足,不能进行此操作.", Toast.LENGTH_SHORT).show();
				}

			} else {
				NetworkRequest.showWifiDialog(mContext);
			}
			break;
		case R.id.productMinus:
			// Decrements but never below 1, e.g. "3" becomes "2" while "1" or an empty field
			// becomes "1"; each setText reruns afterTextChanged.
			if (!TextUtils.isEmpty(amountEdit.getText()) && Integer.valueOf("" + amountEdit.getText()) > 1) {
				amountEdit.setText("" + (Integer.valueOf("" + amountEdit.getText()) - 1));
			} else {
				amountEdit.setText("1");
			}
			break;
		case R.id.productPlus:
			if (!TextUtils.isEmpty(amountEdit.getText())) {
				// Increments, or starts at 1 when the field is empty.
				amountEdit.setText("" + (Integer.valueOf("" + amountEdit.getText()) + 1));
			} else {
				amountEdit.setText("1");
			}
			break;
		// Unlike the other two purchase paths, this one checks only the total, not the network,
		// stock or phone.
		case R.id.checkout:
			if (this.totalPrice <= 0) {
				Toast.makeText(mContext, "请确认金额的正确性后再进行支付", Toast.LENGTH_SHORT).show();
			} else {
				this.product.setAmount(amount);
				ArrayList<Product> orderProducts = new ArrayList<Product>();
				orderProducts.add(product);
				order = new Order();
				order.setOrderProducts(orderProducts);
				order.setTotalPrice(totalPrice);
				Intent toOrderDetailIntent = new Intent(this, OrderCommitActivity.class);
				toOrderDetailIntent.putExtra("order", order);
				startActivity(toOrderDetailIntent);
			}
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable t) {
		// Maps the field to a quantity: empty, unparsable or "0" all give 1, and any other number
		// is used as typed.
		int total = 0;
		String text = t.toString();
		if (product != null) {
			if (!TextUtils.isEmpty(text)) {
				try {
					total = Integer.parseInt(text);
				} catch (Exception e) {
					e.printStackTrace();
					total = 1;
				}
				if (total == 0) {
					amount = 1;
				} else {
					amount = total;
				}
			} else {
				amount = 1;
			}
			// Written into the product as well, so the product returned on back carries the
			// quantity and fee, e.g. "5" at 9.9 gives 49.5.
			totalPrice = product.getPrice() * amount;
			product.setAmount(amount);
			product.setTotalFee(totalPrice);
		}

	}

	@Override
	public void onBackPressed() {
		// Uses a fresh Intent where the back button reuses the launching one; both return the
		// product with RESULT_OK.
		Intent intent = new Intent();
		intent.putExtra("data", product);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/**
	 * These static accessors give outside classes, such as the handler and listeners built with
	 * this activity, access to private fields; each setter returns the value it stored.
	 */
	public static TextView getPriceText(BuyAttrSelectActivity buyAttrSelectActivity) {
		return buyAttrSelectActivity.priceText;
	}

	public static LinearLayout getAttrContainer(BuyAttrSelectActivity buyAttrSelectActivity) {
		return buyAttrSelectActivity.attrContainer;
	}


	public static void refresh(BuyAttrSelectActivity buyAttrSelectActivity) {
		buyAttrSelectActivity.refreshView();

	}




	/**
	 * Stores the flag and hands the same value back to the caller.
	 */
	public static boolean setReady(BuyAttrSelectActivity buyAttrSelectActivity, boolean b) {
		buyAttrSelectActivity.ready = b;
		return b;
	}



	public static int setScrollTop(BuyAttrSelectActivity buyAttrSelectActivity, int top) {
		buyAttrSelectActivity.scrollTop = top;
		return buyAttrSelectActivity.scrollTop;
	}

	public static EditText getAmountEdit(BuyAttrSelectActivity buyAttrSelectActivity) {
		return buyAttrSelectActivity.amountEdit;
	}

	public static int setMaxScrollY(BuyAttrSelectActivity buyAttrSelectActivity, int y) {
		buyAttrSelectActivity.maxScrollY = y;
		return buyAttrSelectActivity.maxScrollY;
	}

	public static Product getProduct(BuyAttrSelectActivity buyAttrSelectActivity) {
		return buyAttrSelectActivity.product;
	}

	public static int setScrollY(BuyAttrSelectActivity buyAttrSelectActivity, int y) {
		buyAttrSelectActivity.scrollY = y;
		return buyAttrSelectActivity.scrollY;
	}

	public static int setTouchY(BuyAttrSelectActivity buyAttrSelectActivity, int y) {
		buyAttrSelectActivity.touchY = y;
		return buyAttrSelectActivity.touchY;
	}

	public static int setMaxHeight(BuyAttrSelectActivity buyAttrSelectActivity, int y) {
		buyAttrSelectActivity.maxHeight = y;
		return buyAttrSelectActivity.maxHeight;
	}

	public static ImageView getStockImage(BuyAttrSelectActivity buyAttrSelectActivity) {
		return buyAttrSelectActivity.stockImage;
	}

	public static ArrayList getSelectedIndexes(BuyAttrSelectActivity buyAttrSelectActivity) {
		return buyAttrSelectActivity.selectedIndexes;
	}

	public static Handler getHandler(BuyAttrSelectActivity buyAttrSelectActivity) {
		return buyAttrSelectActivity.handler;
	}

	public static AppDatabaseHelper getCartManager(BuyAttrSelectActivity buyAttrSelectActivity) {
		return buyAttrSelectActivity.cartManager;
	}

	public static Display getDisplay(BuyAttrSelectActivity buyAttrSelectActivity) {
		return buyAttrSelectActivity.display;
	}

	public static int getScrollY(BuyAttrSelectActivity buyAttrSelectActivity) {
		return buyAttrSelectActivity.scrollY;
	}

	public static int getScrollTop(BuyAttrSelectActivity buyAttrSelectActivity) {
		return buyAttrSelectActivity.scrollTop;
	}

	public static int getTouchY(BuyAttrSelectActivity buyAttrSelectActivity) {
		return buyAttrSelectActivity.touchY;
	}

	public static int getMaxHeight(BuyAttrSelectActivity buyAttrSelectActivity) {
		return buyAttrSelectActivity.maxHeight;
	}

	public static ImageView getBottomImage(BuyAttrSelectActivity buyAttrSelectActivity) {
		return buyAttrSelectActivity.bottomImage;
	}

	public static int getScreenWidth(BuyAttrSelectActivity buyAttrSelectActivity) {
		return buyAttrSelectActivity.screenWidth;
	}

	public static int getMaxScrollY(BuyAttrSelectActivity buyAttrSelectActivity) {
		return buyAttrSelectActivity.maxScrollY;
	}

	/**
	 * Reads the flag last set through setReady, true until then.
	 */
	public static boolean isReady(BuyAttrSelectActivity buyAttrSelectActivity) {
		return buyAttrSelectActivity.ready;
	}
}
