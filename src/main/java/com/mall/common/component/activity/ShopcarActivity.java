/*
 * Runs the shopping cart screen. When no phone number is stored it asks for one through
 * CheckPhoneActivity, and it starts MobileBindTask in onCreate and again in every onResume.
 * ShopcarHandler and the click listeners fill and toggle the list through the static accessors.
 * loadProductAttributes re-adds every cart item through ProductCartTask, first fetching each
 * attributed product's options and turning the cart's chosen option ids into per-group indices.
 * The checkout button packs all cart items into an order of type 1, opens OrderCommitActivity and
 * closes the cart.
 */
package com.mall.common.component.activity;

import com.mall.common.R;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mall.common.bean.Order;
import com.mall.common.bean.Product;
import com.mall.common.bean.ProductAttribute;
import com.mall.common.bean.ProductSecondAttribute;
import com.mall.common.bean.ShopcarProduct;
import com.mall.common.bean.ShopcarProductAttr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.AppDataParser;
import unnamed.AppUtils;
import unnamed.CartAdapter;
import unnamed.EditToggleClickListener;
import unnamed.KeyboardHideClickListener;
import unnamed.MobileBindTask;
import unnamed.NetworkRequest;
import unnamed.ProductCartTask;
import unnamed.ShopcarHandler;

public class ShopcarActivity extends BaseActivity implements View.OnClickListener {
	private List<ShopcarProduct> shopcarProducts;
	private View emptyView;
	private View contentView;
	private TextView editButton;
	private TextView totalPriceText;
	private Button checkoutButton;
	private ListView cartList;
	private CartAdapter cartAdapter;
	private View backButton;
	private String phone;
	private boolean editing = false;
	/**
	 * Request code for CheckPhoneActivity, matched in onActivityResult.
	 */
	private final int REQUEST_PHONE = 99;
	EditText phoneEdit;
	private Handler handler = new ShopcarHandler(this);

	/**
	 * Works on the adapter's own items, so a buy amount of 0 is changed to 1 on the cart item
	 * itself, not just on the Product copy. For items with attributes, the product's options are
	 * fetched with a blocking postRequest call, kept raw in aJson and parsed. A parse failure is
	 * printed and the loop goes on.
	 */
	private void loadProductAttributes() {
		List<ShopcarProduct> shopcarProducts = cartAdapter.getProducts();
		for (ShopcarProduct shopcarProduct : shopcarProducts) {
			if (shopcarProduct.getBuyAmount() == 0) {
				shopcarProduct.setBuyAmount(1);
			}
			Product product = new Product();
			product.setId(shopcarProduct.getProductId());
			product.setName(shopcarProduct.getName());
			product.setAmount(shopcarProduct.getBuyAmount());
			product.setPicurl(shopcarProduct.getPicUrl());
			if (shopcarProduct.getAttrs() != null) {
				HashMap<String, String> params = AppDataParser.buildBaseParams();
				params.put("productId", product.getId() + "");
				String jsonStr = AppDataParser.mapToJson(params);
				String attributesResult = NetworkRequest.postRequest(AppConfig.productAttributesUrl,
						jsonStr);
				product.setaJson(attributesResult);
				try {
					parseAttributes(product, attributesResult);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// For each option group and each chosen cart option, the position of the value
				// with the matching id is added. With groups Color [11, 12] and Size [21, 22] and
				// chosen ids 12 and 21, the result is [1, 0]. A chosen id found in no group adds
				// nothing.
				List<Integer> buyAttrs = new ArrayList<Integer>();

				for (ProductAttribute pa : product.getPal()) {
					for (ShopcarProductAttr sca : shopcarProduct.getAttrs()) {
						for (int ai = 0; ai < pa.getSecoundAttributes().size(); ai++) {
							if (sca.getId() == pa.getSecoundAttributes().get(ai).getId()) {
								buyAttrs.add(ai);
							}
						}
					}
				}
				product.setBuyAttrIndexs(buyAttrs);
			}
			// One ProductCartTask starts per cart item, each reporting to the same handler.
			ProductCartTask productCartTask = new ProductCartTask(mContext, handler, product, "1");
			productCartTask.start();
		}
	}

	/**
	 * Empty input leaves the product untouched, and so does a missing or empty "data" array. Each
	 * entry becomes a ProductAttribute with an optional name and id, and its "values" entries
	 * become second-level attributes whose "text" is stored as the name. Absent keys keep the bean
	 * defaults, and malformed JSON throws to the caller.
	 */
	private void parseAttributes(Product product, String attributesResult) throws JSONException {
		if (!TextUtils.isEmpty(attributesResult)) {
			JSONObject jsonObject = new JSONObject(attributesResult);
			List<ProductAttribute> productAttributes = new ArrayList<ProductAttribute>();
			if (!jsonObject.isNull("data")) {
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				if (jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						ProductAttribute productAttribute = new ProductAttribute();
						JSONObject attributeObject = jsonArray.getJSONObject(i);
						if (!attributeObject.isNull("name")) {
							productAttribute.setName(attributeObject.getString("name"));
						}
						if (!attributeObject.isNull("id")) {
							productAttribute.setId(attributeObject.getLong("id"));
						}
						if (!attributeObject.isNull("values")) {
							JSONArray secondArray = attributeObject.getJSONArray("values");
							ArrayList<ProductSecondAttribute> productSecondAttributes = new ArrayList<ProductSecondAttribute>();
							for (int s = 0; s < secondArray.length(); s++) {
								ProductSecondAttribute attr = new ProductSecondAttribute();
								JSONObject secondObject = secondArray.getJSONObject(s);
								if (!secondObject.isNull("id")) {
									attr.setId(secondObject.getLong("id"));
								}
								if (!secondObject.isNull("text")) {
									attr.setName(secondObject.getString("text"));
								}
								if (!secondObject.isNull("image")) {
									attr.setImage(secondObject.getString("image"));
								}
								productSecondAttributes.add(attr);
							}
							productAttribute.setSecoundAttributes(productSecondAttributes);
						}
						productAttributes.add(productAttribute);
					}
					// The option list is set only when "data" has at least one entry.
					product.setPal(productAttributes);
				}
			}
		}
	}

	private void bindListeners() {
		checkoutButton.setOnClickListener(this);
	}

	private void initAdapter() {
		cartAdapter = new CartAdapter(this);
		cartList.setAdapter(cartAdapter);
	}

	private void initViews() {
		backButton = findViewById(R.id.back_button);
		backButton.setOnClickListener(new KeyboardHideClickListener(this));
		editButton = (TextView) findViewById(R.id.edit_button);
		editButton.setOnClickListener(new EditToggleClickListener(this));
		emptyView = findViewById(R.id.shoppingcart_empty_layout);
		contentView = findViewById(R.id.shoppingcart_footer_layout);
		totalPriceText = (TextView) findViewById(R.id.total_price_text);
		checkoutButton = (Button) findViewById(R.id.checkout_button);
		cartList = (ListView) findViewById(R.id.shoppingcart_listview);
		phoneEdit = (EditText) findViewById(R.id.shopcar_phone_edit);
	}

	/**
	 * INVISIBLE keeps the footer and the list in the layout while the empty view shows.
	 */
	public void showEmptyState() {
		emptyView.setVisibility(View.VISIBLE);
		contentView.setVisibility(View.INVISIBLE);
		cartList.setVisibility(View.INVISIBLE);
	}

	/**
	 * The price is formatted with the shared decimalFormat between a currency sign and a unit
	 * suffix. The checkout label gets the item count in parentheses, so 3 items add "(3)".
	 */
	public void updateSummary(double totalPrice, int itemCount) {
		totalPriceText.setText("￥" + decimalFormat.format(totalPrice) + "元");
		checkoutButton.setText("结算" + "(" + itemCount + ")");
	}

	/**
	 * A phone result with data stores the number, and RESULT_OK without data closes the cart.
	 * Other results, including a cancel, leave the screen open.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_PHONE:
				if (data != null) {
					phone = data.getStringExtra("phone");
				} else {
					finish();
				}
				break;
			}
		}
	}

	/**
	 * Copies every cart item into a new list and raises zero amounts to 1 on the adapter's own
	 * items. It then takes the total from the adapter and marks the order as type 1; the cart
	 * closes once OrderCommitActivity is started.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.checkout_button) {
			ArrayList<ShopcarProduct> shopcarProducts = new ArrayList<ShopcarProduct>();
			for (ShopcarProduct shopcarProduct : cartAdapter.getProducts()) {
				if (shopcarProduct.getBuyAmount() == 0) {
					shopcarProduct.setBuyAmount(1);
				}
				shopcarProducts.add(shopcarProduct);
			}
			Order order = new Order();
			order.setOrderShopcarProducts(shopcarProducts);
			order.setTotalPrice(cartAdapter.getTotalPrice());
			order.setOrderProductType(1);
			Intent intent = new Intent(this, OrderCommitActivity.class);
			intent.putExtra("order", order);
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shoppingcart);
		setTitleBarColor();
		initViews();
		initAdapter();
		bindListeners();
		// Without a stored phone the number is requested first. MobileBindTask starts either way,
		// without waiting for that result.
		phone = AppUtils.getPhone(this);
		if (TextUtils.isEmpty(phone)) {
			Intent phoneIntent = new Intent(this, CheckPhoneActivity.class);
			startActivityForResult(phoneIntent, REQUEST_PHONE);
		}
		MobileBindTask mbt = new MobileBindTask(mContext, handler);
		mbt.start();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes on back, then still passes the key on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}
		
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onResume() {
		MobileBindTask mbt = new MobileBindTask(mContext, handler);
		mbt.start();
		super.onResume();
	}

	// Accessors for ShopcarHandler, EditToggleClickListener and KeyboardHideClickListener.
	public static List<ShopcarProduct> getShopcarProducts(ShopcarActivity a) { return a.shopcarProducts; }
	/**
	 * Returns the list it assigns.
	 */
	public static List<ShopcarProduct> setShopcarProducts(ShopcarActivity a, List<ShopcarProduct> l) { return a.shopcarProducts = l; }
	public static CartAdapter getCartAdapter(ShopcarActivity a) { return a.cartAdapter; }
	public static TextView getTotalPriceText(ShopcarActivity a) { return a.totalPriceText; }
	public static Button getCheckoutButton(ShopcarActivity a) { return a.checkoutButton; }
	public static View getContentView(ShopcarActivity a) { return a.contentView; }
	public static ListView getCartList(ShopcarActivity a) { return a.cartList; }
	public static View getEmptyView(ShopcarActivity a) { return a.emptyView; }
	public static TextView getEditButton(ShopcarActivity a) { return a.editButton; }
	public static boolean isEditing(ShopcarActivity a) { return a.editing; }
	public static boolean setEditing(ShopcarActivity a, boolean b) { return a.editing = b; }
	public static void triggerLoadAttributes(ShopcarActivity a) { a.loadProductAttributes(); }
	public static Handler getHandler(ShopcarActivity a) { return a.handler; }
}
