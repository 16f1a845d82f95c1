/*
 * Drives the product detail, photo viewer, attribute picker, cart and order screens under
 * Robolectric against the shop server, then reads back through server.phoneState what the screens
 * sent. Most tests start from detail, which opens a product by its "id" extra. For products with
 * attributes it also waits, through stocked, until the stock of the first choice is bound. choose
 * and settled wait for the background ProductStockTask, ProductAttrLoadThread or MobileBindTask
 * threads to end before anything is asserted. Each test uses its own phone number, so server cart
 * lines never mix between tests, and tests that stop the server restart it in a finally block.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mall.common.R;
import com.mall.common.bean.Order;
import com.mall.common.bean.Product;
import com.mall.common.bean.ProductAttribute;
import com.mall.common.component.activity.BuyAttrSelectActivity;
import com.mall.common.component.activity.CheckPhoneActivity;
import com.mall.common.component.activity.MainHorizontalActivity;
import com.mall.common.component.activity.NewProductDetailActivity;
import com.mall.common.component.activity.OrderCommitActivity;
import com.mall.common.component.activity.ShopcarActivity;
import com.mall.common.component.activity.ShowBigImageActivity;
import com.mall.common.view.custom.ViewArea;
import com.mall.common.view.custom.ViewPagerIndicator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import standin.ShopServer;

/** Product detail, photos, attributes, cart, buy now and share (J15-J20, J25). */
@RunWith(RobolectricTestRunner.class)
public class ProductCartTest extends AppTestSupport {

	// ---- one test per job ----

	@Test
	public void detailShowsTheProduct() throws Exception {
		// detail returns only once the name view is visible and, since product 101 has attributes,
		// once the stock of its first choice is bound, so the texts below are already final.
		NewProductDetailActivity a = detail(101);
		assertEquals("纯棉男士T恤", text(a, R.id.detail_name));
		assertEquals("￥ 59.00", text(a, R.id.detail_price));
		assertEquals("￥99.00", text(a, R.id.detail_original_price));
		// 59.00 out of 99.00 is about 5.96 tenths, which the screen shows to one decimal as 6.0折.
		assertEquals("6.0折", text(a, R.id.detail_discount_text));
		// The prompt lists each attribute name of the product, each followed by two spaces.
		assertEquals("请选择: 颜色  尺码  ", text(a, R.id.detail_wap));
		// the first choice (红色, M) is in stock
		assertEquals(R.drawable.select_num, drawableOf((ImageView) a.findViewById(R.id.product_stock_icon)));
		assertEquals(3, ((ViewPager) a.findViewById(R.id.detail_info_pager)).getAdapter().getCount());
		// The web view loads the product's detail page from the server's base address, so this
		// checks the URL built for product 101.
		assertEquals(server.base + "/productDetailUrl101", shadowOf((WebView) a.findViewById(R.id.detailWebView)).getLastLoadedUrl());
		// Opening the detail also stores the product in the local database, read back here through
		// the app's own helper.
		assertEquals("纯棉男士T恤", AppDatabaseHelper.getInstance(a).getProduct(101).getName());
	}

	@Test
	public void photoViewerPagesThroughThePhotos() throws Exception {
		// Product 102 has two photos, which both the viewer's pager and its indicator must
		// reflect.
		NewProductDetailActivity a = detail(102);
		ViewPager photos = (ViewPager) a.findViewById(R.id.detail_info_pager);
		// The pager's image views appear only after the product loads, so the first one is awaited
		// before the tap.
		assertTrue(waitFor(() -> find(photos, ImageView.class) != null));
		find(photos, ImageView.class).performClick();
		ShowBigImageActivity viewer = (ShowBigImageActivity) follow();
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.show_big_image_vp);
		ViewPagerIndicator indicator = (ViewPagerIndicator) viewer.findViewById(R.id.guide_indicator);
		assertEquals(2, pager.getAdapter().getCount());
		// dot reads the indicator's private field, so this checks the highlighted dot and not only
		// the pager position.
		assertEquals(0, dot(indicator));
		// Paging is checked only once a ViewArea in the pager holds a drawable, that is, after a
		// photo has loaded.
		assertTrue(waitFor(() -> find(pager, ViewArea.class) != null && find(pager, ViewArea.class).getDrawable() != null));
		pager.setCurrentItem(1);
		assertEquals(1, pager.getCurrentItem());
		// Moving the pager to the second photo must move the indicator's dot with it.
		assertEquals(1, dot(indicator));
		// its top-bar button shares the product with the photo shown
		viewer.findViewById(R.id.show_big_image_save).performClick();
		// The button starts a chooser; the send intent wrapped in it carries the product name, its
		// price and the address of the photo now shown, the second one.
		Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("推荐一个很棒的产品：休闲男士衬衫 RMB：￥129.00 " + server.base + "/img/p102b.png", send.getStringExtra(Intent.EXTRA_TEXT));

		// turned while its photo shows, the detail is made again and its photo still opens the viewer
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewProductDetailActivity.class).putExtra("id", 108L);
		// A controller is kept instead of calling start, so the same screen can be recreated as on
		// a rotation.
		ActivityController<NewProductDetailActivity> c = Robolectric.buildActivity(NewProductDetailActivity.class, intent).setup();
		assertTrue(waitFor(() -> find(c.get().findViewById(R.id.detail_info_pager), ImageView.class) != null));
		// recreate builds a new activity instance, and the wait below covers that instance
		// reloading the product.
		NewProductDetailActivity turned = c.recreate().get();
		assertTrue(waitFor(() -> turned.findViewById(R.id.detail_name).getVisibility() == View.VISIBLE
				&& find(turned.findViewById(R.id.detail_info_pager), ImageView.class) != null));
		// Starts made before the tap are cleared so that follow sees only the viewer.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		find(turned.findViewById(R.id.detail_info_pager), ImageView.class).performClick();
		ShowBigImageActivity one = (ShowBigImageActivity) follow();
		// Product 108 has a single photo, so the viewer opened after recreation has one page.
		assertEquals(1, ((ViewPager) one.findViewById(R.id.show_big_image_vp)).getAdapter().getCount());
	}

	@Test
	public void attributeScreenShowsStockAndPriceOfEachChoice() throws Exception {
		// The phone is saved first so the final add-to-cart tap reaches its check instead of
		// asking for a phone.
		AppUtils.savePhone(RuntimeEnvironment.getApplication(), "13900001701");
		BuyAttrSelectActivity b = attributes(detail(101));
		View rows = b.findViewById(R.id.productAttr);
		// Both attribute names and all of their values must be rendered somewhere under the
		// attribute rows.
		for (String s : new String[] { "颜色", "尺码", "红色", "蓝色", "黑色", "M", "L", "XL" }) {
			assertNotNull(s, findText(rows, s));
		}
		// On opening, the first value of each attribute is preselected, and the colour row names
		// 红色 as chosen.
		assertNotNull(findText(rows, "已选择: \"红色\""));
		choose(b, "蓝色");
		choose(b, "XL");
		// Stock and price come from the server for the combination 蓝色 XL: 5 in stock at 64.00.
		assertEquals("5", BuyAttrSelectActivity.getProduct(b).getStock());
		assertEquals("￥64.00元", text(b, R.id.productPrice));
		assertNotNull(findText(rows, "已选择: \"XL\""));
		// one value per attribute is marked
		assertEquals(0xffff5400, findText(rows, "蓝色").getCurrentTextColor());
		// 红色 lost its mark when 蓝色 was chosen, so it is back to black, while the selected value of
		// each row is drawn in 0xffff5400.
		assertEquals(Color.BLACK, findText(rows, "红色").getCurrentTextColor());
		assertEquals(0xffff5400, findText(rows, "XL").getCurrentTextColor());
		assertEquals(Color.BLACK, findText(rows, "M").getCurrentTextColor());
		choose(b, "L"); // 蓝色 L: 30 in stock
		// With 30 of 蓝色 L in stock the stock icon turns to shangping_huowan.
		assertEquals(R.drawable.shangping_huowan, drawableOf((ImageView) b.findViewById(R.id.stockProducing)));
		// XL is chosen again first, so that choosing 红色 next gives the combination with no stock.
		choose(b, "XL");
		choose(b, "红色"); // 红色 XL: none in stock
		// 红色 XL has none in stock, and its price shows as 59.00, the same as the detail's price.
		assertEquals("0", BuyAttrSelectActivity.getProduct(b).getStock());
		assertEquals("￥59.00元", text(b, R.id.productPrice));
		assertEquals(R.drawable.shangping_quhuo, drawableOf((ImageView) b.findViewById(R.id.stockProducing)));
		// With a stock of zero the add is refused with a toast, and the server cart for this phone
		// stays empty.
		b.findViewById(R.id.addToCart).performClick();
		assertEquals("库存量不足,不能进行此操作.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.phoneState("13900001701").getJSONArray("cart").length());
	}

	@Test
	public void addToCartFromDetailAndAttributeScreen() throws Exception {
		// A phone of its own keeps the server cart read back limited to this test's lines.
		String phone = "13900001801";
		AppUtils.savePhone(RuntimeEnvironment.getApplication(), phone);
		NewProductDetailActivity a = detail(103);
		// On the detail, price_buy_text adds the current choice to the cart, while price_cart_text
		// buys at once.
		a.findViewById(R.id.price_buy_text).performClick();
		// The add runs in the background, so the toast is awaited before the server's cart is
		// read.
		assertTrue(waitFor(() -> "已加入到购物车".equals(ShadowToast.getTextOfLatestToast())));
		JSONArray cart = server.phoneState(phone).getJSONArray("cart");
		assertEquals(1, cart.length());
		// The detail adds one item of the first choice, 红色 M.
		assertLine(cart.getJSONObject(0), 103, 1, "红色", "M");

		BuyAttrSelectActivity b = attributes(a);
		// The toast is reset so the wait below cannot match the toast left by the first add.
		ShadowToast.reset();
		choose(b, "蓝色");
		// One plus raises the amount from 1 to 2; 蓝色 M is a different choice, so the server stores
		// a second line instead of adding to the first.
		b.findViewById(R.id.productPlus).performClick();
		b.findViewById(R.id.addToCart).performClick();
		assertTrue(waitFor(() -> "已加入到购物车".equals(ShadowToast.getTextOfLatestToast())));
		cart = server.phoneState(phone).getJSONArray("cart");
		assertEquals(2, cart.length());
		assertLine(cart.getJSONObject(1), 103, 2, "蓝色", "M");

		// an emptied amount field counts as one, for the cart and for buying now
		((EditText) b.findViewById(R.id.productAmount)).setText("");
		// The second line held 2 and now holds 3, which shows that the emptied field was taken as
		// 1.
		b.findViewById(R.id.addToCart).performClick();
		assertTrue(waitFor(() -> lineAmount(phone, 1) == 3));
		// Buy now with the same empty field builds an order for a single item.
		b.findViewById(R.id.buyProductNow).performClick();
		Order order = (Order) shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getSerializableExtra("order");
		assertEquals(1, order.getOrderProducts().get(0).getAmount());
	}

	@Test
	public void buyNowOpensTheOrderScreenWithOneProduct() throws Exception {
		AppUtils.savePhone(RuntimeEnvironment.getApplication(), "13900001901");
		NewProductDetailActivity a = detail(109);
		// price_cart_text writes no cart line; it starts the order screen with the product in the
		// order extra.
		a.findViewById(R.id.price_cart_text).performClick();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(OrderCommitActivity.class.getName(), next.getComponent().getClassName());
		Order order = (Order) next.getSerializableExtra("order");
		// Type 0 marks a direct purchase, with its items in getOrderProducts; the cart checkout in
		// a later test gives type 1 with getOrderShopcarProducts.
		assertEquals(0, order.getOrderProductType());
		assertEquals(1, order.getOrderProducts().size());
		assertEquals(109, order.getOrderProducts().get(0).getId());
		assertEquals(1, order.getOrderProducts().get(0).getAmount());
		// The total is one item at 168.00.
		assertEquals(168.0, order.getTotalPrice(), 0.001);
		assertEquals(1, next.getIntExtra("amount", 0));
	}

	@Test
	public void cartListsEditsDeletesAndChecksOut() throws Exception {
		String phone = "13900002001";
		AppUtils.savePhone(RuntimeEnvironment.getApplication(), phone);
		// addLine posts straight to the cart URL, so the cart opens with known lines totalling 2 ×
		// 59.00 + 168.00 = 286.00.
		addLine(phone, 101, 2, 12L, 22L); // 蓝色 L, 59.00
		addLine(phone, 109, 1);           // 168.00
		// opened by a tap on the detail's floating cart
		View zoom = detail(108).findViewById(R.id.zoomImage);
		// The floating cart is tapped through raw touch events: a down, then an up 50 ms later at
		// the same point.
		zoom.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		zoom.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
		ShopcarActivity cart = (ShopcarActivity) follow();
		// The cart's MobileBindTask is awaited before the list is read.
		settled(MobileBindTask.class);
		ListView list = (ListView) cart.findViewById(R.id.shoppingcart_listview);
		// The list fills asynchronously, so its two rows are awaited.
		assertTrue(waitFor(() -> list.getChildCount() == 2));
		assertEquals("￥286.00元", text(cart, R.id.total_price_text));
		// The checkout count is the sum of the amounts, 2 + 1 = 3, not the number of lines.
		assertEquals("结算(3)", text(cart, R.id.checkout_button));
		View row = list.getChildAt(0);
		assertEquals("纯棉男士T恤", text(row, R.id.tv_cart_products_title));
		assertEquals("颜色:蓝色 尺码:L ", text(row, R.id.tv_cart_product_attr));
		// The row total is the amount times the unit price: 2 × 59.00 = 118.00.
		assertEquals("118.00", text(row, R.id.tv_cart_total_price));

		cart.findViewById(R.id.edit_button).performClick();
		assertEquals("完成", text(cart, R.id.edit_button));
		// the amount is taken when its field loses focus (here to the next line's field)
		EditText amount = (EditText) list.getChildAt(0).findViewById(R.id.et_shop_car_item_amount);
		amount.requestFocus();
		amount.setText("3");
		list.getChildAt(1).findViewById(R.id.et_shop_car_item_amount).requestFocus();
		// The total is now 3 × 59.00 = 177.00 plus 168.00, which gives 345.00, and the count is 3
		// + 1 = 4.
		assertEquals("￥345.00元", text(cart, R.id.total_price_text));
		assertEquals("结算(4)", text(cart, R.id.checkout_button));
		// The top back button syncs the lines only while an input method is active, which
		// Robolectric's InputMethodManager never reports; this is the sync it then runs.
		ShopcarActivity.triggerLoadAttributes(cart);
		// The sync writes the edited amount to the first line on the server.
		assertTrue(waitFor(() -> lineAmount(phone, 0) == 3));

		// A long press opens a menu whose first item deletes the line.
		list.getChildAt(1).performLongClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(menu).clickOnItem(0);
		// The row leaves the adapter only after the delete request; the failed-delete test shows
		// the row stays when the server refuses.
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 1));
		assertEquals(1, server.phoneState(phone).getJSONArray("cart").length());
		// Only the 3 × 59.00 line is left, so the total is 177.00.
		assertEquals("￥177.00元", text(cart, R.id.total_price_text));

		// Checkout sends the remaining line as a cart order of type 1 with its edited amount of 3,
		// and finishes the cart screen.
		cart.findViewById(R.id.checkout_button).performClick();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(OrderCommitActivity.class.getName(), next.getComponent().getClassName());
		Order order = (Order) next.getSerializableExtra("order");
		assertEquals(1, order.getOrderProductType());
		assertEquals(1, order.getOrderShopcarProducts().size());
		assertEquals(101, order.getOrderShopcarProducts().get(0).getProductId());
		assertEquals(3, order.getOrderShopcarProducts().get(0).getBuyAmount());
		assertEquals(177.0, order.getTotalPrice(), 0.001);
		assertTrue(cart.isFinishing());
	}

	@Test
	public void shareOpensTheShareSheetWithTheProduct() throws Exception {
		// The share button wraps an ACTION_SEND in a chooser: the subject is the product name, and
		// the text is the name followed by the detail page URL.
		NewProductDetailActivity a = detail(101);
		a.findViewById(R.id.banner_share_button).performClick();
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("纯棉男士T恤", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("纯棉男士T恤 " + server.base + "/productDetailUrl101", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void beamedProductOpensItsDetailFromTheMainScreen() throws Exception {
		// NFC hardware, the NFC system feature and an enabled adapter are all set, so that the
		// detail screen registers its push callback.
		ShadowNfcAdapter.setNfcHardwareExists(true);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
		NfcAdapter nfc = NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication());
		shadowOf(nfc).setEnabled(true);
		detail(107);
		// The message the detail would beam is built by calling its registered callback directly.
		NdefMessage beamed = shadowOf(nfc).getNdefPushMessageCallback().createNdefMessage(null);
		// The discovered intent carries the beamed message under the product MIME type and is
		// aimed at the main screen, which must open the detail of product 107.
		Intent discovered = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).setType("application/com.elnodor.android.product")
				.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new Parcelable[] { beamed });
		discovered.setClass(RuntimeEnvironment.getApplication(), MainHorizontalActivity.class);
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		// Earlier starts are cleared so the next started activity is the one the main screen opens
		// for the tag.
		start(MainHorizontalActivity.class, discovered);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(NewProductDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(107, next.getLongExtra("id", -1));
		// Starting that intent shows the product, so the id alone is enough to load it.
		NewProductDetailActivity shown = start(NewProductDetailActivity.class, next);
		assertTrue(waitFor(() -> "入耳式耳机".equals(text(shown, R.id.detail_name))));

		// a tag of that type that holds no product opens nothing
		NdefMessage name = new NdefMessage(new NdefRecord[] { NdefRecord.createMime("application/com.elnodor.android.product", NfcShareHelper.serialize("入耳式耳机")) });
		// The record has the right type, but its payload is a serialized name and not a product,
		// so the main screen starts nothing.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		start(MainHorizontalActivity.class, new Intent(discovered).putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new Parcelable[] { name }));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	// ---- rules and error paths ----

	@Test
	public void detailAsksForAPhoneAndKeepsTheChoiceAfterReturning() throws Exception {
		String phone = "13900002101";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewProductDetailActivity.class).putExtra("id", 101L);
		// A controller is kept so the round trip through the phone screen can be played through
		// the lifecycle step by step.
		ActivityController<NewProductDetailActivity> c = Robolectric.buildActivity(NewProductDetailActivity.class, intent).setup();
		NewProductDetailActivity a = c.get();
		// The first loaded product is kept so that a later reload can be told apart from it.
		Product first = stocked(a, null);
		// With no phone saved, the add is held and CheckPhoneActivity is started for a result with
		// request code 4003.
		a.findViewById(R.id.price_buy_text).performClick();
		ShadowActivity.IntentForResult ask = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(CheckPhoneActivity.class.getName(), ask.intent.getComponent().getClassName());
		assertEquals(4003, ask.requestCode);
		// the phone is bound on that screen; back on the detail the add goes on
		c.pause().stop();
		// The phone is saved while the detail is stopped, as it would be on the phone screen
		// before returning.
		AppUtils.savePhone(a, phone);
		c.restart().start();
		// The result is delivered after start and before resume, the order Android uses when an
		// activity comes back from a started one.
		shadowOf(a).receiveResult(ask.intent, Activity.RESULT_OK, null);
		c.resume();
		// The held add then goes through with the first choice.
		assertTrue(waitFor(() -> lineAmount(phone, 0) == 1));
		// the detail is loaded again on return, with the first choice again
		stocked(a, first);
		// A second add of the same choice raises the same server line to 2 instead of creating a
		// second line.
		a.findViewById(R.id.price_buy_text).performClick();
		assertTrue(waitFor(() -> lineAmount(phone, 0) == 2));
		JSONArray cart = server.phoneState(phone).getJSONArray("cart");
		assertEquals(1, cart.length());
		assertLine(cart.getJSONObject(0), 101, 2, "红色", "M");
	}

	@Test
	public void detailTappedWhileItsProductIsNotLoadedAgain() throws Exception {
		// A phone is saved, so the buttons would act if the product were present.
		AppUtils.savePhone(RuntimeEnvironment.getApplication(), "13900002401");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewProductDetailActivity.class).putExtra("id", 101L);
		ActivityController<NewProductDetailActivity> c = Robolectric.buildActivity(NewProductDetailActivity.class, intent).setup();
		NewProductDetailActivity a = c.get();
		// The first product loads while the server is still up.
		stocked(a, null);
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		// back on the screen while the server is out of reach: without its product the buttons do nothing
		server.stop();
		try {
			c.pause().resume();
			// The reload thread is awaited before the taps, so the taps meet the failed state.
			settled(ProductLoadThread.class);
			a.findViewById(R.id.detail_wap).performClick();
			a.findViewById(R.id.price_buy_text).performClick();
			a.findViewById(R.id.price_cart_text).performClick();
			// Threads the taps may have started are awaited too; after that, neither a wait dialog
			// nor a new screen may remain.
			settled(ProductLoadThread.class);
			assertFalse(a.mWaitDialog.isShowing());
			assertNull(follow());
		} finally {
			// The server is restarted even when an assertion fails, so later tests still reach it.
			restartServer();
		}
	}

	@Test
	public void attributeScreenFetchesAttributesAndChecksTheAmount() throws Exception {
		String phone = "13900002201";
		AppUtils.savePhone(RuntimeEnvironment.getApplication(), phone);
		// a product that came without its attributes: they are fetched, with the stock of the first choice
		Product bare = Product.createByJson(server.product(105).toString());
		bare.setPal(new ArrayList<ProductAttribute>());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyAttrSelectActivity.class).putExtra("data", bare);
		BuyAttrSelectActivity b = start(BuyAttrSelectActivity.class, intent);
		// The attribute load runs first and the stock of the first choice after it, so both are
		// awaited in that order.
		settled(ProductAttrLoadThread.class);
		settled(ProductStockTask.class);
		// 10 is the server's stock for the first choice of product 105.
		assertEquals("10", BuyAttrSelectActivity.getProduct(b).getStock());
		assertNotNull(findText(b.findViewById(R.id.productAttr), "容量"));
		assertNotNull(findText(b.findViewById(R.id.productAttr), "已选择: \"16G\""));
		// The wait dialog shown during the fetch must be gone once both loads have ended.
		assertFalse(b.mWaitDialog.isShowing());
		choose(b, "32G"); // 蓝色 32G: 4 at 2299.00
		assertEquals("￥2299.00元", text(b, R.id.productPrice));
		EditText amount = (EditText) b.findViewById(R.id.productAmount);
		// 5 exceeds the 4 in stock, so the add is refused with a toast and nothing reaches the
		// server.
		amount.setText("5");
		b.findViewById(R.id.addToCart).performClick();
		assertEquals("库存量不足,不能进行此操作.", ShadowToast.getTextOfLatestToast());
		amount.setText("4");
		// 4 is within stock, so buy now builds a direct order of 4 × 2299.00 = 9196.00, and the
		// cart stays empty.
		b.findViewById(R.id.buyProductNow).performClick();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(OrderCommitActivity.class.getName(), next.getComponent().getClassName());
		Order order = (Order) next.getSerializableExtra("order");
		assertEquals(0, order.getOrderProductType());
		assertEquals(4, order.getOrderProducts().get(0).getAmount());
		assertEquals(9196.0, order.getTotalPrice(), 0.001);
		assertEquals(0, server.phoneState(phone).getJSONArray("cart").length());
	}

	@Test
	public void cartDeleteButtonAndAFailedDelete() throws Exception {
		String phone = "13900002301";
		AppUtils.savePhone(RuntimeEnvironment.getApplication(), phone);
		// The three lines, in order, are 108 × 1, 110 × 2 and 109 × 3.
		addLine(phone, 108, 1);
		addLine(phone, 110, 2);
		addLine(phone, 109, 3);
		// The cart screen is started without an intent.
		ShopcarActivity cart = start(ShopcarActivity.class, null);
		settled(MobileBindTask.class);
		ListView list = (ListView) cart.findViewById(R.id.shoppingcart_listview);
		assertTrue(waitFor(() -> list.getChildCount() == 3));
		// the first line is removed elsewhere meanwhile: its delete fails and it stays
		HashMap<String, String> p = new HashMap<String, String>();
		// The first line's id is read from the cart adapter and the line is removed on the server
		// directly, so the screen's own delete of it then fails.
		p.put("mobileNumber", phone);
		p.put("id", "" + ShopcarActivity.getCartAdapter(cart).getProduct(0).getId());
		NetworkRequest.postRequest(AppConfig.REMOVE_CART_ITEM_URL, AppDataParser.mapToJson(p));
		list.getChildAt(0).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertTrue(waitFor(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast())));
		// After the failed delete all three rows stay.
		assertEquals(3, list.getAdapter().getCount());
		// in edit mode a line's edit button shows its delete button
		cart.findViewById(R.id.edit_button).performClick();
		// The row at index 1 holds 110 × 2.
		View row = list.getChildAt(1);
		row.findViewById(R.id.iv_cart_edit_btn).performClick();
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_cart_del_btn).getVisibility());
		row.findViewById(R.id.tv_cart_del_btn).performClick();
		// This delete succeeds; the server now holds only 109, since 108 was removed earlier,
		// while the list still shows 108 and 109.
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 2));
		assertEquals(1, server.phoneState(phone).getJSONArray("cart").length());
		// 743.00 is product 108's single item plus 3 × 168.00 = 504.00 for 109, so product 108
		// costs 239.00.
		assertEquals("￥743.00元", text(cart, R.id.total_price_text));
		// the line below moves up with its own amount
		assertEquals("3", text(list.getChildAt(1), R.id.et_shop_car_item_amount));
		// with the server out of reach a delete fails as well
		ShadowToast.reset();
		// With the server stopped the delete request fails, the same toast appears, and the list
		// keeps both rows.
		server.stop();
		try {
			list.getChildAt(1).performLongClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			assertTrue(waitFor(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast())));
			assertEquals(2, list.getAdapter().getCount());
		} finally {
			restartServer();
		}
	}

	// ---- helpers ----

	/** The detail of a product opened from a list (extra "id"), once bound with its stock. */
	private static NewProductDetailActivity detail(long id) throws Exception {
		// The product id is the only extra, passed as a long.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewProductDetailActivity.class).putExtra("id", id);
		NewProductDetailActivity a = start(NewProductDetailActivity.class, intent);
		// Only products whose server JSON lists attributes are awaited through stocked.
		if (server.product(id).getJSONArray("attributes").length() > 0) {
			stocked(a, null);
		}
		// The name view becomes visible once the product is bound.
		assertTrue(waitFor(() -> a.findViewById(R.id.detail_name).getVisibility() == View.VISIBLE));
		// Starts made while opening are cleared, so a test's next getNextStartedActivity sees only
		// what its own tap started.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		return a;
	}

	/** Waits until the detail holds a product other than before, rebound with the stock of its first choice. */
	private static Product stocked(NewProductDetailActivity a, Product before) throws Exception {
		// The comparison is by identity, so passing the old product waits for a reload even of the
		// same id; the stockTag check waits for JSON that carries the stock, and settled then
		// waits for the stock task itself to end.
		assertTrue(waitFor(() -> NewProductDetailActivity.getProduct(a) != null && NewProductDetailActivity.getProduct(a) != before
				&& NewProductDetailActivity.getProduct(a).getaJson().contains("stockTag")));
		settled(ProductStockTask.class);
		return NewProductDetailActivity.getProduct(a);
	}

	/** Starts the stand-in server again, from its seed, after a test stopped it. */
	private static void restartServer() throws Exception {
		// The port is read from eshop.port, 18080 if unset, and the new instance replaces the
		// shared server field used by the later tests.
		server = ShopServer.start(Integer.parseInt(System.getProperty("eshop.port", "18080")));
	}

	/** Waits until no thread of the task runs any more and the messages it sent are handled. */
	private static void settled(Class<? extends Thread> task) throws Exception {
		// Every live thread is scanned for an instance of the task class, and waitFor retries
		// until none is left.
		assertTrue(waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(task::isInstance)));
		waitFor(() -> true);
	}

	private static BuyAttrSelectActivity attributes(NewProductDetailActivity a) {
		// The attribute screen is opened from the detail's prompt row.
		a.findViewById(R.id.detail_wap).performClick();
		return (BuyAttrSelectActivity) follow();
	}

	/** Taps an option and waits for the server's stock of the new choice. */
	private static void choose(BuyAttrSelectActivity b, String option) throws Exception {
		// An option is found by its exact text anywhere under the attribute rows.
		findText(b.findViewById(R.id.productAttr), option).performClick();
		settled(ProductStockTask.class);
	}

	/**
	 * values holds attribute value ids in attribute order, posted as attr1Id, attr2Id and so on;
	 * for 12 and 22 the map gets attr1Id=12 and attr2Id=22.
	 */
	private static void addLine(String phone, long productId, int amount, Long... values) {
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("mobileNumber", phone);
		p.put("productId", "" + productId);
		p.put("amount", "" + amount);
		for (int i = 0; i < values.length; i++) {
			p.put("attr" + (i + 1) + "Id", "" + values[i]);
		}
		// The response must contain success, or the test stops before any screen is opened.
		assertTrue(NetworkRequest.postRequest(AppConfig.CART_ADD_URL, AppDataParser.mapToJson(p)).contains("success"));
	}

	private static int lineAmount(String phone, int i) {
		try {
			// Any failure, such as no line at index i yet, gives -1, so waitFor keeps polling
			// instead of throwing.
			return server.phoneState(phone).getJSONArray("cart").getJSONObject(i).getInt("amount");
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * Checks a server cart line's product id and amount, and its attribute values in order.
	 */
	private static void assertLine(JSONObject line, long productId, int amount, String... values) throws Exception {
		assertEquals(productId, line.getLong("productId"));
		assertEquals(amount, line.getInt("amount"));
		List<String> got = new ArrayList<String>();
		for (int i = 0; i < line.getJSONArray("attrs").length(); i++) {
			got.add(line.getJSONArray("attrs").getJSONObject(i).getString("value"));
		}
		assertEquals(java.util.Arrays.asList(values), got);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static TextView findText(View root, String s) {
		// The search is depth-first by exact text; it returns the first match in child order, or
		// null.
		if (root instanceof TextView && s.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView t = findText(((ViewGroup) root).getChildAt(i), s);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	private static int drawableOf(ImageView v) {
		// Returns the resource id Robolectric recorded for the drawable, so tests can compare it
		// with R.drawable constants.
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	/** The highlighted dot of the indicator. */
	private static int dot(ViewPagerIndicator indicator) throws Exception {
		// The private field current is read by reflection.
		java.lang.reflect.Field f = ViewPagerIndicator.class.getDeclaredField("current");
		f.setAccessible(true);
		return f.getInt(indicator);
	}
}
