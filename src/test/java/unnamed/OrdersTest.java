/*
 * Drives the app's ordering flow under Robolectric against the inherited test server. Each test
 * binds a phone and gives it an address through the app's own tasks, then builds or places orders.
 * It clicks through the order, detail, My orders, address and pay screens, and checks both what
 * the screens show and what the server stored. The app's tasks answer on the main looper, so
 * screens are opened with start or follow and results are awaited with waitFor, await or until.
 * PayTask keeps its last order info and result statically, so tests read and set them between
 * clicks. Each test uses a different phone number, which keeps its orders and cart apart on the
 * server.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.mall.common.R;
import com.mall.common.bean.Addressee;
import com.mall.common.bean.Order;
import com.mall.common.bean.Product;
import com.mall.common.component.activity.ChangeAddressActivity;
import com.mall.common.component.activity.ManagementAddressActivity;
import com.mall.common.component.activity.MyOrderActivity;
import com.mall.common.component.activity.OrderCommitActivity;
import com.mall.common.component.activity.OrderLineActivity;
import com.mall.common.component.activity.PayWebViewActivity;
import com.mall.common.component.activity.ShopcarActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

/** Ordering: submit (J21), order detail and payment (J22), My orders (J23), express tracking (J24). */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest extends AppTestSupport {

	@Test
	public void cashOnDeliveryOrderIsOnTheServerAndUnderAwaitingShipment() throws Exception {
		String phone = user("13911110001");
		MyOrderActivity my = (MyOrderActivity) submit(buyNow(109, 2), 0);
		// The lambda throws while the server has no orders for the phone yet; await counts that as
		// not yet and keeps waiting.
		JSONObject order = await(() -> orders(phone).length() == 1 ? orders(phone).getJSONObject(0) : null);
		// Two units of product 109 at 168.0 each give 2 × 168.0 = 336.0, the total buyNow computed
		// and the server stored.
		assertEquals(336.0, order.getDouble("totalPrice"), 0.001);
		assertEquals(1, order.getInt("status"));
		assertEquals("张三", order.getString("contactName"));
		// Dialog row 0 is the cash-on-delivery choice, which opens My orders filtered to status 1
		// rather than a detail screen.
		assertEquals(1, my.getIntent().getIntExtra("status", -1));
		// The row checks follow this clock step, not come before it, because of the relayout cost
		// described on later.
		later(300);
		ListView list = my.findViewById(R.id.myorder_list);
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 1));
		assertEquals(1, MyOrderActivity.getOrderStatus(my));
		// The row header shows the server's order code, so this ties the listed row to the stored
		// order.
		assertEquals(order.getString("code"), text(row(list, 0), R.id.order_item_header_order_code));
	}

	@Test
	public void alipayOrderIsSignedAndStaysUnpaidUntilThePayTaskAnswersPaid() throws Exception {
		String phone = user("13911110002");
		// Without the key the app has nothing to sign the Alipay order info with.
		loadKey();
		OrderLineActivity line = (OrderLineActivity) submit(buyNow(108, 1), 1);
		JSONObject order = orders(phone).getJSONObject(0);
		assertEquals("alipay_secure", order.getString("payMethod"));
		Button pay = line.findViewById(R.id.action_button);
		// The detail screen loads its order in the background, so the button text is only checked
		// once the loaded order carries the server's code.
		assertTrue(waitFor(() -> order.optString("code").equals(OrderLineActivity.getOrder(line).getCode())));
		assertEquals("立即付款", pay.getText().toString());

		pay.performClick();
		// The info is only taken once it names this order's id as out_trade_no, so a value left
		// from an earlier test can't be used.
		String info = await(() -> PayTask.lastOrderInfo() != null && PayTask.lastOrderInfo().contains("out_trade_no=\"" + order.getString("id") + "\"") ? PayTask.lastOrderInfo() : null);
		// "&sign=\"" is 7 characters, so at + 7 is the first character of the signature value and
		// the next quote ends it.
		int at = info.indexOf("&sign=\"");
		Signature rsa = Signature.getInstance("SHA1WithRSA");
		// The signature is checked with the server's public key, so it must have been made with
		// the private key that loadKey fetched.
		rsa.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(server.publicKey()))));
		rsa.update(info.substring(0, at).getBytes("UTF-8"));
		// The signature travels URL-encoded and Base64-encoded, so it is decoded in that reverse
		// order before verification.
		assertTrue(rsa.verify(Base64.getDecoder().decode(URLDecoder.decode(info.substring(at + 7, info.indexOf('"', at + 7)), "UTF-8"))));
		// 239.0 is product 108's price for one unit, the same figure the cart test uses.
		assertTrue(info.contains("total_fee=\"239.0\"") && info.contains("partner=\"2088000000000001\"") && info.endsWith("&sign_type=\"RSA\""));
		assertTrue(info, info.contains("&body=\"<p>IPX5防水，续航10小时。</p>\""));

		// PayTask's result is set statically; this answer makes the next click count as paid.
		PayTask.setResult("resultStatus={9000};memo={};result={}");
		try {
			pay.performClick();
			assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
		} finally {
			// The finally puts the cancel answer back even if the wait fails, so later clicks and
			// tests see an unpaid result again.
			PayTask.setResult("resultStatus={6001};memo={用户中途取消};result={}");
		}
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MyOrderActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("status", -1));
		// The first click ran with the cancel answer, so the only started screen is the one the
		// paid answer opened.
		assertNull("the unpaid answer opened nothing", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// The server record stays at status 0: the paid answer changes which screen opens, not the
		// stored order.
		assertEquals(0, server.order(order.getString("id")).getInt("status"));
	}

	@Test
	public void cartOrderPaidOnTheWebGoesToTheDetailAndEmptiesTheCart() throws Exception {
		String phone = user("13911110003");
		Addressee other = address("李四", "上海市浦东新区世纪大道8号", "13800000003");
		// A second address is saved so the order screen has one to switch to.
		new SaveAddressTask(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()), other).start();
		await(() -> server.phoneState(phone).getJSONArray("addresses").length() == 2 ? phone : null);
		for (long id : new long[] { 109, 108 }) {
			Product p = Product.createByJson(server.product(id).toString());
			p.setAmount(2);
			new ProductCartTask(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()), p).start();
			// The cart grows by one entry per product: 1 after product 109, 2 after product 108.
			await(() -> server.phoneState(phone).getJSONArray("cart").length() == (id == 109 ? 1 : 2) ? phone : null);
		}
		ShopcarActivity cart = start(ShopcarActivity.class, null);
		assertTrue(waitFor(() -> ShopcarActivity.getCartAdapter(cart).getCount() == 2));
		cart.findViewById(R.id.checkout_button).performClick();
		// Checkout opens the order screen with the cart's products, which follow then starts.
		OrderCommitActivity commit = (OrderCommitActivity) follow();
		later(300);
		assertTrue(waitFor(() -> "张三".equals(text(commit, R.id.tv_ck_name)) && "货到付款".equals(text(commit, R.id.order_note))));

		pickSecondAddress(commit);

		commit.findViewById(R.id.pay_type_layout).performClick();
		// Dialog row 2 is the web bank payment, as the note text checked next confirms.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		waitFor(() -> true);
		assertEquals("网银支付", text(commit, R.id.order_note));
		commit.findViewById(R.id.submit).performClick();
		assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
		OrderLineActivity line = (OrderLineActivity) follow();
		JSONObject order = orders(phone).getJSONObject(0);
		// Two units each of 168.0 and 239.0: 336.0 + 478.0 = 814.0.
		assertEquals(2 * 168.0 + 2 * 239.0, order.getDouble("totalPrice"), 0.001);
		assertEquals("李四", order.getString("contactName"));
		// The cart is emptied in the background after the order is accepted, so this polls until
		// the server's cart is empty.
		assertTrue(until(() -> server.phoneState(phone).getJSONArray("cart").length() == 0));

		line.findViewById(R.id.action_button).performClick();
		Activity web = follow();
		String url = shadowOf(find(web.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
		// The pay screen loads PAY_URL with the order code and paytype=wappay.
		assertEquals(AppConfig.PAY_URL + "?code=" + order.getString("code") + "&paytype=wappay", url);
		// Fetching the same URL shows what the server renders for this order, which must still
		// read unpaid.
		String page = NetworkRequest.postRequest(url, "");
		assertTrue(page, page.contains(order.getString("code")) && page.contains("网银支付") && page.contains("未支付"));
	}

	@Test
	public void expressScreenShowsTheOrdersTrackingPage() throws Exception {
		String phone = user("13911110004");
		JSONObject placed = place(phone, 109, "cod");
		server.markShipped(placed.getString("id"));
		// The activity is built through a controller so that it can be paused, stopped and
		// destroyed once the tracking screen is opening.
		ActivityController<OrderLineActivity> screen = Robolectric.buildActivity(OrderLineActivity.class, detail(placed.getString("id"))).setup();
		ListView list = screen.get().findViewById(R.id.express_order_list);
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 1));
		View express = row(list, 0).findViewById(R.id.order_item_express_judge);
		// The express entry is shown only for an order that markShipped moved on.
		assertEquals(View.VISIBLE, express.getVisibility());
		express.performClick();
		// the detail's window goes before the tracking screen opens: under Robolectric its rows are
		// otherwise laid out again on every frame while the next screen starts
		screen.pause().stop().destroy();
		Activity tracking = follow();
		WebView web = find(tracking.getWindow().getDecorView(), WebView.class);
		assertTrue(waitFor(() -> shadowOf(web).getLastLoadedUrl() != null));
		String page = NetworkRequest.postRequest(shadowOf(web).getLastLoadedUrl(), "");
		// The tracking page comes from the server and must name the order code, the carrier line
		// and the shipped state.
		assertTrue(page, page.contains(placed.getString("code")) && page.contains("顺丰速运 运单号：SF") && page.contains("商家已发货"));
	}

	@Test
	public void shippedOrderReceiptConfirmedFromTheDetailIsDone() throws Exception {
		String phone = user("13911110005");
		JSONObject placed = place(phone, 109, "cod");
		server.markShipped(placed.getString("id"));
		OrderLineActivity line = start(OrderLineActivity.class, detail(placed.getString("id")));
		Button action = line.findViewById(R.id.action_button);
		assertEquals("确认收货", action.getText().toString());
		action.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming receipt moves the server's order to status 10, set in the background.
		assertTrue(until(() -> server.order(placed.getString("id")).getInt("status") == 10));
		// The move to My orders is posted with a delay, so the clock is run past it before the
		// started screen is read.
		later(600);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MyOrderActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(10, next.getIntExtra("status", -1));
	}

	@Test
	public void myOrdersTabsListTheirStatusAndPageOnScrolling() throws Exception {
		String phone = user("13911110006");
		// Nine cash-on-delivery orders stay at status 1.
		for (int i = 0; i < 9; i++) place(phone, 109, "cod");
		// One order is shipped and stays at status 5.
		server.markShipped(place(phone, 109, "cod").getString("id"));
		String done = place(phone, 109, "cod").getString("id");
		server.markShipped(done);
		// DeleteRecordTask takes the shipped order to status 10, the same status confirming
		// receipt gives.
		new DeleteRecordTask(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()), done).start();
		assertTrue(until(() -> server.order(done).getInt("status") == 10));
		// Two unpaid orders are added last, making 13 orders in all and the newest first in the
		// list.
		place(phone, 109, "alipay_secure");
		place(phone, 109, "wappay");

		MyOrderActivity my = start(MyOrderActivity.class, null);
		later(300);
		ListView list = my.findViewById(R.id.myorder_list);
		// The first load shows 10 of the 13 orders.
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 10));
		// Selecting the last row and laying it out makes it a visible child, so the idle scroll
		// reads as reaching the end and loads the next page.
		list.setSelection(9);
		row(list, 9);
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The second page adds the remaining 3 orders: 10 + 3 = 13.
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 13));
		list.setSelection(12);
		row(list, 12);
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// A second idle scroll at row 12 leaves the page index at 10, so no request past the last
		// order is made.
		assertEquals("no page is asked for past the last order", 10, MyOrderActivity.getPageIndex(my));

		// Row 0 is the newest order, the unpaid wappay one placed last.
		String unpaid = ((Order) list.getAdapter().getItem(0)).getId();
		row(list, 0).findViewById(R.id.order_item_header_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
		assertNull(server.order(unpaid));
		// Twelve orders remain, but the list shows 10 again, so the deletion reloads only the
		// first page.
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 10));
		Set<String> shown = new HashSet<String>();
		// HashSet.add returns false on a repeat, so every shown row must be a different order.
		for (int i = 0; i < list.getAdapter().getCount(); i++) assertTrue(shown.add(((Order) list.getAdapter().getItem(i)).getId()));
		assertFalse(shown.contains(unpaid));

		// Each entry holds the tab's view id, the status every row must have, and how many rows
		// that tab shows.
		int[][] tabs = { { R.id.myorder_filter_status1, 1, 9 }, { R.id.myorder_filter_status5, 5, 1 }, { R.id.myorder_filter_status10, 10, 1 } };
		for (int[] tab : tabs) {
			my.findViewById(tab[0]).performClick();
			assertTrue(waitFor(() -> list.getAdapter().getCount() == tab[2]));
			for (int i = 0; i < tab[2]; i++) assertEquals(tab[1], ((Order) list.getAdapter().getItem(i)).getStatus());
		}
	}

	@Test
	public void myOrdersRowsPayConfirmReceiptAndOpenTheDetail() throws Exception {
		String phone = user("13911110007");
		loadKey();
		JSONObject shipped = place(phone, 109, "cod"), alipay = place(phone, 109, "alipay_secure"), web = place(phone, 109, "wappay");
		server.markShipped(shipped.getString("id"));
		MyOrderActivity my = start(MyOrderActivity.class, null);
		later(300);
		ListView list = my.findViewById(R.id.myorder_list);
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 3));

		// Rows are newest first: row 0 is the wappay order, row 1 the Alipay order and row 2 the
		// shipped one.
		row(list, 0).findViewById(R.id.order_item_pay_button).performClick();
		// The web pay button starts its screen at once, so no wait is needed before reading the
		// intent.
		Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(AppConfig.PAY_URL + "?code=" + web.getString("code") + "&paytype=wappay", page.getStringExtra("url"));
		row(list, 1).findViewById(R.id.order_item_pay_button).performClick();
		// The Alipay pay goes through a background task; String.valueOf turns a still-null order
		// info into "null" instead of throwing.
		assertTrue(waitFor(() -> String.valueOf(PayTask.lastOrderInfo()).contains("out_trade_no=\"" + alipay.optString("id") + "\"")));

		row(list, 2).findViewById(R.id.order_item_re_button).performClick();
		assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
		// The detail intent carries the Order under "orderid", with the trade number set to the
		// order code.
		Order opened = (Order) shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getSerializableExtra("orderid");
		assertEquals(shipped.getString("code"), opened.getTradeNo());
		assertEquals(5, opened.getStatus());

		// The row is fetched again after the detail opened, because each call lays the list out
		// anew.
		Button receipt = row(list, 2).findViewById(R.id.order_item_pay_button);
		assertEquals("确认收货", receipt.getText().toString());
		receipt.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(until(() -> server.order(shipped.getString("id")).getInt("status") == 10));
		// After the server confirms, the screen shows a dialog whose message is read here.
		assertEquals("交易完成", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		my.findViewById(R.id.myorder_filter_status10).performClick();
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 1 && ((Order) list.getAdapter().getItem(0)).getStatus() == 10));
	}

	@Test
	public void submissionTheServerRejectsOpensNoOrder() throws Exception {
		String phone = user("13911110008");
		// The server rejects this submission of 50 units of product 110, and the test checks that
		// the app then opens nothing.
		OrderCommitActivity commit = start(OrderCommitActivity.class, buyNow(110, 50));
		later(300);
		assertTrue(waitFor(() -> "张三".equals(text(commit, R.id.tv_ck_name)) && "货到付款".equals(text(commit, R.id.order_note))));
		for (String pay : new String[] { "cod", "alipay_secure" }) {
			if (pay.equals("alipay_secure")) {
				commit.findViewById(R.id.pay_type_layout).performClick();
				// Dialog row 1 switches the second round to Alipay.
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
			}
			commit.findViewById(R.id.submit).performClick();
			// The wait ends only once the server got this phone's submission with this pay method
			// and the progress dialog is gone, so the rejection has been handled.
			assertTrue(waitFor(() -> server.lastBody("SUBMIT_ORDER_URL") != null && phone.equals(server.lastBody("SUBMIT_ORDER_URL").optString("bindMobileNumber")) && pay.equals(server.lastBody("SUBMIT_ORDER_URL").optString("payMethod")) && !OrderCommitActivity.getProgressDialog(commit).isShowing()));
			assertEquals(0, orders(phone).length());
			// getNextStartedActivity consumes what it returns, so each round checks only its own
			// submission.
			assertNull(pay, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
			// The order screen stays open after a rejection so the user can try again.
			assertFalse(commit.isFinishing());
		}
	}

	@Test
	public void detailButtonFollowsTheRefreshedStatus() throws Exception {
		String phone = user("13911110009");
		JSONObject paid = place(phone, 109, "wappay");
		// The order is paid on the server before the detail screen loads it.
		server.markPaid(paid.getString("id"));
		PayWebViewActivity page = start(PayWebViewActivity.class, new Intent().putExtra("url", AppConfig.PAY_URL + "?code=" + paid.getString("code") + "&paytype=wappay"));
		// viewOrderInAndroid is called directly, as the pay page would call it, to open the detail
		// for this code.
		page.viewOrderInAndroid(paid.getString("code"));
		OrderLineActivity line = (OrderLineActivity) follow();
		assertTrue(waitFor(() -> paid.optString("id").equals(OrderLineActivity.getOrder(line).getId())));
		Button action = line.findViewById(R.id.action_button);
		// The button reflects the paid state reloaded from the server, not the unpaid order the
		// page started with.
		assertEquals("等待商家发货", action.getText().toString());
	}

	@Test
	public void orderNeedsAnAddressWhichTheOrderScreenLetsTheUserWrite() throws Exception {
		// Only the phone is saved and no address is put on the server, so the order screen has no
		// recipient.
		String phone = "13911110010";
		AppUtils.savePhone(RuntimeEnvironment.getApplication(), phone);
		OrderCommitActivity commit = start(OrderCommitActivity.class, buyNow(109, 1));
		later(300);
		assertTrue(waitFor(() -> "货到付款".equals(text(commit, R.id.order_note))));
		commit.findViewById(R.id.submit).performClick();
		// Submitting without a recipient stops at the toast; the order screen does not send the
		// submission.
		assertEquals("请填写收货信息", ShadowToast.getTextOfLatestToast());

		commit.findViewById(R.id.add_address).performClick();
		Intent add = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The form is started on its own from the intent the order screen asked for.
		ChangeAddressActivity form = start(ChangeAddressActivity.class, add);
		((EditText) form.findViewById(R.id.nameEdit)).setText("王五");
		((EditText) form.findViewById(R.id.regionEdit)).setText("广州市");
		((EditText) form.findViewById(R.id.detailEdit)).setText("天河区体育西路9号");
		((EditText) form.findViewById(R.id.postcodeEdit)).setText("510000");
		form.findViewById(R.id.confirmButton).performClick();
		assertTrue(waitFor(form::isFinishing));
		// The form was not started by the order screen itself, so its result is handed to the
		// order screen by hand.
		shadowOf(commit).receiveResult(add, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		assertEquals("王五", text(commit, R.id.tv_ck_name));

		commit.findViewById(R.id.submit).performClick();
		JSONObject order = await(() -> orders(phone).length() == 1 ? orders(phone).getJSONObject(0) : null);
		// The stored address joins the region and detail fields: "广州市" + "天河区体育西路9号".
		assertEquals("广州市天河区体育西路9号", order.getString("contactAddress"));
		// The form's phone field was left empty, and the stored mobile number is the bound phone.
		assertEquals(phone, order.getString("mobileNumber"));
	}

	@Test
	public void orderScreenTakesTheFirstAddressWhenTheChosenOneIsGone() throws Exception {
		String phone = user("13911110011");
		new SaveAddressTask(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()), address("李四", "上海市浦东新区世纪大道8号", "13800000003")).start();
		await(() -> server.phoneState(phone).getJSONArray("addresses").length() == 2 ? phone : null);
		OrderCommitActivity first = start(OrderCommitActivity.class, buyNow(109, 1));
		later(300);
		assertTrue(waitFor(() -> "张三".equals(text(first, R.id.tv_ck_name))));
		pickSecondAddress(first);
		// Leaving the screen after the choice keeps it as the one picked for later order screens.
		first.findViewById(R.id.back).performClick();
		// the chosen address is deleted elsewhere, for example on another phone
		Addressee gone = new Addressee();
		// Index 1 is the second address, the one just chosen.
		gone.setId(server.phoneState(phone).getJSONArray("addresses").getJSONObject(1).getLong("id"));
		new DeleteAddressTask(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()), gone).start();
		await(() -> server.phoneState(phone).getJSONArray("addresses").length() == 1 ? phone : null);

		OrderCommitActivity commit = start(OrderCommitActivity.class, buyNow(109, 1));
		later(300);
		// With the chosen address gone, the new screen falls back to the first one left.
		assertTrue(waitFor(() -> "张三".equals(text(commit, R.id.tv_ck_name))));
	}

	// ---- helpers ----

	/** Picks the second of two addresses on the order screen's address list and returns to it. */
	private static void pickSecondAddress(OrderCommitActivity commit) throws Exception {
		// The address row opens the address list for picking.
		commit.findViewById(R.id.address_layout).performClick();
		Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ManagementAddressActivity addresses = start(ManagementAddressActivity.class, pick);
		ListView list = find(addresses.getWindow().getDecorView(), ListView.class);
		assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
		// Row 1 is picked as position 1 with id 1, the second address.
		list.performItemClick(row(list, 1), 1, 1);
		addresses.findViewById(R.id.banner_left_back_button).performClick();
		// The list was started separately, so its result is passed back to the order screen by
		// hand.
		shadowOf(commit).receiveResult(pick, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
		assertEquals("李四", text(commit, R.id.tv_ck_name));
	}

	/** The Alipay key, fetched as the welcome screen's WelcomeInitThread does. */
	private static void loadKey() throws Exception {
		// The key request carries the app's base parameters as JSON, and the parser keeps the key
		// in the app for signing.
		AppDataParser.parseTaobaoKey(NetworkRequest.postRequest(AppConfig.keyUrl, AppDataParser.mapToJson(AppDataParser.buildBaseParams())));
	}

	/** Places an order of one unit through the app's SubmitOrderTask; the server's order. */
	private static JSONObject place(String phone, long productId, String pay) throws Exception {
		// Orders are appended, so the new one shows up at index before.
		int before = orders(phone).length();
		Order order = (Order) buyNow(productId, 1).getSerializableExtra("order");
		// Every placed order goes to 张三 at the phone's own number, with the given pay method
		// string.
		new SubmitOrderTask(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()), order, address("张三", "北京市海淀区中关村大街1号", phone), pay).start();
		return await(() -> orders(phone).length() > before ? orders(phone).getJSONObject(before) : null);
	}

	/** The detail screen's intent as My orders builds it from the server's order. */
	private static Intent detail(String orderId) throws Exception {
		Order order = Order.createByJson(server.order(orderId).toString());
		// My orders sets the trade number to the order code before opening the detail, and this
		// helper copies that step.
		order.setTradeNo(order.getCode());
		return new Intent(RuntimeEnvironment.getApplication(), OrderLineActivity.class).putExtra("orderid", order);
	}

	private static Addressee address(String name, String address, String phone) {
		Addressee a = new Addressee();
		a.setName(name);
		a.setAddress(address);
		a.setPhoneNum(phone);
		return a;
	}

	/** Opens the order screen, picks the pay method at the given row of the dialog and submits; the screen the app opens. */
	private static Activity submit(Intent buy, int payRow) throws Exception {
		OrderCommitActivity commit = start(OrderCommitActivity.class, buy);
		// The views are looked up once and read inside the wait.
		TextView note = commit.findViewById(R.id.order_note), name = commit.findViewById(R.id.tv_ck_name);
		later(300);
		// The pay method note and the recipient are filled in the background; submitting before
		// then would go without an address.
		assertTrue(waitFor(() -> "货到付款".equals(note.getText().toString()) && "张三".equals(name.getText().toString())));
		commit.findViewById(R.id.pay_type_layout).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(payRow);
		waitFor(() -> true);
		commit.findViewById(R.id.submit).performClick();
		// Submission opens its next screen only after the server answers, so this waits for a
		// started activity.
		assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
		return follow();
	}

	/** Binds the phone and puts one address for it on the server through the app's SaveAddressTask. */
	private static String user(String phone) throws Exception {
		AppUtils.savePhone(RuntimeEnvironment.getApplication(), phone);
		new SaveAddressTask(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()), address("张三", "北京市海淀区中关村大街1号", phone)).start();
		// The wait holds until the server lists exactly one address for the phone.
		await(() -> server.phoneState(phone).getJSONArray("addresses").length() == 1 ? phone : null);
		return phone;
	}

	/** The order the product screen's "buy now" builds, with the product as the server gives it. */
	private static Intent buyNow(long productId, int amount) throws Exception {
		Product p = Product.createByJson(server.product(productId).toString());
		p.setAmount(amount);
		ArrayList<Product> products = new ArrayList<Product>();
		products.add(p);
		Order order = new Order();
		order.setOrderProductType(0);
		order.setOrderProducts(products);
		// The total is price × amount, e.g. 168.0 × 2 = 336.0 for product 109.
		order.setTotalPrice(p.getPrice() * amount);
		return new Intent(RuntimeEnvironment.getApplication(), OrderCommitActivity.class).putExtra("order", order);
	}

	private static JSONArray orders(String phone) throws Exception {
		return server.phoneState(phone).getJSONArray("orders");
	}

	/** Waits until the value is non-null (exceptions count as not yet). */
	private static <T> T await(Callable<T> value) throws Exception {
		// A one-slot array lets the lambda store the value, since a captured local has to be
		// effectively final.
		Object[] got = new Object[1];
		waitFor(() -> {
			try {
				// The value is kept and tested in one step, so the returned value is the one that
				// ended the wait.
				return (got[0] = value.call()) != null;
			} catch (Exception e) {
				return false;
			}
		});
		// A null here means the wait ran out before the value appeared.
		assertNotNull(got[0]);
		@SuppressWarnings("unchecked")
		T t = (T) got[0];
		return t;
	}

	/** waitFor for conditions that may throw (a throw counts as not yet). */
	private static boolean until(Callable<Boolean> condition) throws Exception {
		// Exceptions are caught because waitFor takes a condition that cannot throw.
		return waitFor(() -> {
			try {
				return condition.call();
			} catch (Exception e) {
				return false;
			}
		});
	}

	/**
	 * Lets the main looper's clock run, for the screens' delayed posts. Not while order rows are shown:
	 * each frame then lays the rows out again (their product lists get a new adapter on every bind).
	 */
	private static void later(long ms) {
		// idleFor moves the main looper's clock forward and runs every post that falls due in that
		// span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Row i of a list, laid out as the screen shows it. */
	private static View row(ListView list, int i) {
		View root = list.getRootView();
		// The root is measured at an exact 480 × 2400 and laid out, so the list builds child views
		// for the rows that fit.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 2400);
		// Children are numbered from the first visible row: after setSelection(9), row 9 is child
		// 9 minus the first visible position.
		return list.getChildAt(i - list.getFirstVisiblePosition());
	}

	private static String text(View root, int id) {
		// The view must be a TextView; the cast fails otherwise.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(Activity screen, int id) {
		// Searches the whole window from its decor view.
		return text(screen.getWindow().getDecorView(), id);
	}
}
