/*
 * Robolectric tests that drive the account screens through clicks, typed text and result handoffs.
 * They check outcomes against the shared server object's SMS codes and per-phone state. The
 * helpers at the end cover the common moves. open builds and resumes an activity. asked takes the
 * next started-for-result intent and checks its request code. returnTo pauses the parent, delivers
 * the child's result and resumes the parent. opened clicks a view and reports the class it
 * launched. Background work is awaited with waitFor, and settle keeps one test's threads from
 * running into the next.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mall.common.R;
import com.mall.common.bean.Addressee;
import com.mall.common.bean.Order;
import com.mall.common.bean.Product;
import com.mall.common.component.activity.CategoryActivity;
import com.mall.common.component.activity.ChangeAddressActivity;
import com.mall.common.component.activity.CheckPhoneActivity;
import com.mall.common.component.activity.CompanyIntroduceActivity;
import com.mall.common.component.activity.ConnectUsActivity;
import com.mall.common.component.activity.FeedbackActivity;
import com.mall.common.component.activity.FunctionSettingsActivity;
import com.mall.common.component.activity.InPutNickName;
import com.mall.common.component.activity.MainHorizontalActivity;
import com.mall.common.component.activity.ManagementAddressActivity;
import com.mall.common.component.activity.MyOrderActivity;
import com.mall.common.component.activity.OrderCommitActivity;
import com.mall.common.component.activity.PhoneNumActivity;
import com.mall.common.component.activity.ShopcarActivity;
import com.mall.common.component.activity.UserAgreementActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;

/** The account jobs: bind a phone, nickname, avatar, addresses and the drawer, run as a user would. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestSupport {

	/** Lets the screens' own threads finish and their replies land, so that none reaches the next test. */
	@After
	public void settle() throws Exception {
		// The check runs twice, so that threads started by work finishing during the first wait
		// are also awaited.
		for (int i = 0; i < 2; i++) {
			// Waits until no other thread is RUNNABLE with a stack frame whose class name matches
			// the regex for the unnamed or com.mall packages. Blocked and waiting threads do not
			// hold it up.
			waitFor(() -> Thread.getAllStackTraces().entrySet().stream().noneMatch(e -> e.getKey() != Thread.currentThread()
					&& e.getKey().getState() == Thread.State.RUNNABLE && Arrays.stream(e.getValue()).anyMatch(f -> f.getClassName().matches("(unnamed|com\\.mall)\\..*"))));
		}
	}

	/** J26: a bad number or an unticked agreement is refused; the stand-in's code binds the phone, a wrong one doesn't. */
	@Test
	public void bindPhone() throws Exception {
		// The number has eleven digits. The first try below types only ten, so the number is
		// refused.
		String phone = "13800000026";
		CheckPhoneActivity screen = start(CheckPhoneActivity.class, new Intent());
		type(screen, R.id.phone_put, "1380000002");
		click(screen, R.id.send_code);
		assertEquals("请重新填写手机号", ShadowToast.getTextOfLatestToast());
		type(screen, R.id.phone_put, phone);
		click(screen, R.id.send_code);
		// Once the number is valid, the unticked agreement is the next check, and it is refused
		// before any code is sent.
		assertEquals("请阅读同意软件许可及服务协议!", ShadowToast.getTextOfLatestToast());

		click(screen, R.id.license_link);
		Activity agreement = follow();
		assertTrue(agreement instanceof UserAgreementActivity);
		String page = shadowOf((WebView) agreement.findViewById(R.id.wv_show)).getLastLoadedUrl();
		// The agreement page is loaded with a query parameter after the configured url. Its body
		// is then fetched over the network to confirm it holds the agreement title.
		assertTrue(page.startsWith(AppConfig.USER_AGREEMENT_URL + "?p="));
		// The \A delimiter matches only at the start of input, so next() returns the whole stream
		// as one token.
		assertTrue(new Scanner(new URL(page).openStream(), "UTF-8").useDelimiter("\\A").next().contains("软件许可及服务协议"));

		((CheckBox) screen.findViewById(R.id.agree_check)).setChecked(true);
		click(screen, R.id.send_code);
		// Polls for the code field by id, because the screen only shows it after its send request
		// returns.
		assertTrue(waitFor(() -> screen.findViewById(R.id.verify_code_put) != null));
		String code = server.smsCode(phone);
		// Picks a six-digit code that always differs from the real one, so the refusal is tested
		// without any guessing.
		type(screen, R.id.verify_code_put, code.equals("000000") ? "111111" : "000000");
		click(screen, R.id.verify_code);
		assertEquals("验证码错误，请重新填写", ShadowToast.getTextOfLatestToast());
		type(screen, R.id.verify_code_put, code);
		click(screen, R.id.verify_code);
		// The right code must finish the screen with RESULT_OK and the phone in its result, save
		// the phone locally, and have the server mark it bound.
		assertTrue(waitFor(screen::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals(phone, shadowOf(screen).getResultIntent().getStringExtra("phone"));
		assertEquals(phone, AppUtils.getPhone(RuntimeEnvironment.getApplication()));
		assertTrue(state(phone).getBoolean("bound"));
	}

	/** J27: the order screen asks for a phone number when none is bound and gets it back. */
	@Test
	public void phoneNumber() throws Exception {
		// With no bound phone, the order screen starts phone entry for a result with request code
		// 99.
		ActivityController<OrderCommitActivity> order = open(OrderCommitActivity.class, new Intent().putExtra("order", order(101)));
		IntentForResult ask = asked(order.get(), 99);
		assertEquals(PhoneNumActivity.class.getName(), ask.intent.getComponent().getClassName());
		PhoneNumActivity screen = start(PhoneNumActivity.class, ask.intent);
		EditText number = (EditText) screen.findViewById(R.id.phone_text);
		number.setText("13800000027");
		// Pressing done on the keyboard is what submits the number and finishes the screen.
		number.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertTrue(screen.isFinishing());
		assertEquals("13800000027", shadowOf(screen).getResultIntent().getStringExtra("phone"));
		// Once the phone comes back, the order screen must stay open.
		returnTo(order, ask, screen);
		assertFalse(order.get().isFinishing());
	}

	/** J28: the nickname goes to the server and the drawer shows it. */
	@Test
	public void nickname() throws Exception {
		String phone = "13800000028";
		ActivityController<MainHorizontalActivity> main = openMain(phone);
		TextView shown = (TextView) main.get().findViewById(R.id.phone_value_text);
		// The drawer shows the saved phone once its load finishes.
		assertTrue(waitFor(() -> phone.equals(shown.getText().toString())));
		click(main.get(), R.id.nickname_item);
		Activity screen = follow();
		assertTrue(screen instanceof InPutNickName);
		// A name of only whitespace counts as empty and keeps the screen open.
		type(screen, R.id.input_nickname_name, "  ");
		click(screen, R.id.input_nickname_yes);
		assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		type(screen, R.id.input_nickname_name, "小明");
		click(screen, R.id.input_nickname_yes);
		assertTrue(screen.isFinishing());
		// Server state is polled because the save completes in the background.
		assertTrue(waitFor(() -> "小明".equals(state(phone).optString("nickName"))));
		// Pausing and resuming the main screen makes the drawer show the new nickname.
		main.pause().resume();
		assertTrue(waitFor(() -> "小明".equals(shown.getText().toString())));
	}

	/** J29: a gallery picture is uploaded and the drawer shows it; the camera's photo goes to the crop. */
	@Test
	public void avatar() throws Exception {
		String phone = "13800000029";
		ActivityController<MainHorizontalActivity> main = openMain(phone);
		click(main.get(), R.id.avatar_value);
		// The album choice asks for content with request code 3021.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.photo_album).performClick();
		IntentForResult pick = asked(main.get(), 3021);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		// The picked bitmap is 60 by 40 and blue. The avatar must come back 40 wide, so what is
		// shown is a reshaped copy, not the 60-wide original.
		Bitmap picture = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.BLUE);
		// The screen is paused around receiveResult, as it is when the system delivers a result to
		// a screen in the background.
		main.pause();
		shadowOf(main.get()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
		main.resume();
		assertTrue(waitFor(() -> state(phone).optInt("avatarBytes") > 0));
		ImageView avatar = (ImageView) main.get().findViewById(R.id.avatar_value);
		assertTrue(waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 40));
		int pixel = ((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(20, 20);
		assertTrue(Color.blue(pixel) > 200 && Color.red(pixel) < 60);
		main.pause();
		shadowOf(main.get()).receiveResult(pick.intent, Activity.RESULT_OK, null); // the crop gave no picture back
		main.resume();
		// A null result intent must neither crash nor close the screen.
		assertFalse(main.get().isFinishing());

		// Registers MediaScanner under the media store authority, so the provider call on the
		// camera path gets an answer.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		click(main.get(), R.id.avatar_value);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.take_photo).performClick();
		IntentForResult shot = asked(main.get(), 3023);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		shadowOf(main.get()).receiveResult(shot.intent, Activity.RESULT_OK, null);
		// After the shot, the photo goes to the crop, which reuses code 3021 and takes the
		// capture's output uri as its data.
		IntentForResult crop = asked(main.get(), 3021);
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(shot.intent.getParcelableExtra("output"), (Uri) crop.intent.getData());
	}

	/** J30: addresses are added, listed, selected, deleted and edited; the order screen uses the selected one. */
	@Test
	public void addresses() throws Exception {
		String phone = "13800000030";
		AppUtils.savePhone(RuntimeEnvironment.getApplication(), phone);
		// The phone is saved first, so the list loads this phone's addresses, and it starts empty.
		ActivityController<ManagementAddressActivity> list = open(ManagementAddressActivity.class, new Intent().putExtra("ishaveData", "nodate"));
		ListView rows = (ListView) list.get().findViewById(R.id.address_list);
		assertTrue(waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 0));
		// Each add also checks that a four-digit postcode is refused before the six-digit one is
		// accepted.
		addAddress(list, "张三", "100080");
		assertTrue(waitFor(() -> rows.getAdapter().getCount() == 1));
		addAddress(list, "李四", "100081");
		// The child count is awaited too, because rows are laid out after the adapter count
		// changes.
		assertTrue(waitFor(() -> rows.getAdapter().getCount() == 2 && rows.getChildCount() == 2));
		assertEquals("李四", ((TextView) rows.getChildAt(1).findViewById(R.id.address_item_name)).getText().toString());

		// Tapping row 1 shows its check mark and makes it the address that new order screens fill
		// in.
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		assertTrue(waitFor(() -> rows.getChildAt(1).findViewById(R.id.address_item_check).getVisibility() == View.VISIBLE));
		OrderCommitActivity order = start(OrderCommitActivity.class, new Intent().putExtra("order", order(101)));
		assertTrue(waitFor(() -> "李四".equals(((TextView) order.findViewById(R.id.tv_ck_name)).getText().toString())));

		// The button in row 0 deletes that row. Afterwards the server and the list hold one
		// address, the one that was second.
		rows.getChildAt(0).findViewById(R.id.address_item_edit).performClick();
		assertTrue(waitFor(() -> state(phone).optJSONArray("addresses").length() == 1 && rows.getAdapter().getCount() == 1));
		assertEquals("李四", state(phone).getJSONArray("addresses").getJSONObject(0).getString("name"));
		assertEquals("100081", state(phone).getJSONArray("addresses").getJSONObject(0).getString("postcode"));
		OrderCommitActivity after = start(OrderCommitActivity.class, new Intent().putExtra("order", order(101)));
		assertTrue(waitFor(() -> "李四".equals(((TextView) after.findViewById(R.id.tv_ck_name)).getText().toString())));

		// Opens the edit form with the remaining address. Only region and postcode are retyped, so
		// the detail field must keep the street.
		ChangeAddressActivity edit = start(ChangeAddressActivity.class, new Intent().putExtra("address", (Addressee) rows.getAdapter().getItem(0)));
		assertEquals("北京市海淀区中关村大街1号", ((EditText) edit.findViewById(R.id.detailEdit)).getText().toString());
		type(edit, R.id.regionEdit, "北京市海淀区");
		type(edit, R.id.postcodeEdit, "100081");
		click(edit, R.id.confirmButton);
		assertTrue(waitFor(edit::isFinishing));
		// The saved address is region plus detail. The server's list now holds the edited address
		// at index 1.
		assertEquals("北京市海淀区中关村大街1号", ((Addressee) shadowOf(edit).getResultIntent().getSerializableExtra("address")).getAddress());
		assertEquals("北京市海淀区中关村大街1号", state(phone).getJSONArray("addresses").getJSONObject(1).getString("address"));
	}

	/** J30: the list opened from the order screen keeps the order's address; a delete the server can't get is reported. */
	@Test
	public void addressChoiceKept() throws Exception {
		String phone = "13800000031";
		for (String name : new String[] { "王五", "赵六" }) {
			// Two addresses are stored directly through the network layer, so the list loads both
			// at start.
			NetworkRequest.postRequest(AppConfig.SAVE_ADDRESS_URL, new JSONObject().put("mobileNumber", phone).put("name", name).put("address", "上海市浦东新区世纪大道8号").put("phone", phone).toString());
		}
		AppUtils.savePhone(RuntimeEnvironment.getApplication(), phone);
		AppUtils.saveAddressee(RuntimeEnvironment.getApplication(), new Addressee()); // an address was used before
		ListView rows = (ListView) open(ManagementAddressActivity.class, new Intent().putExtra("ishaveData", "nodate")).get().findViewById(R.id.address_list);
		assertTrue(waitFor(() -> rows.getChildCount() == 2));
		// Selecting the second row makes it the order's address.
		rows.performItemClick(rows.getChildAt(1), 1, 1);

		ActivityController<OrderCommitActivity> order = open(OrderCommitActivity.class, new Intent().putExtra("order", order(101)));
		TextView name = (TextView) order.get().findViewById(R.id.tv_ck_name);
		assertTrue(waitFor(() -> "赵六".equals(name.getText().toString())));
		click(order.get(), R.id.address_layout);
		IntentForResult ask = asked(order.get(), 1234);
		ManagementAddressActivity choose = start(ManagementAddressActivity.class, ask.intent);
		ListView shown = (ListView) choose.findViewById(R.id.address_list);
		// Opened from the order, the list marks the order's address, the second row, as checked.
		assertTrue(waitFor(() -> shown.getChildCount() == 2 && shown.getChildAt(1).findViewById(R.id.address_item_check).getVisibility() == View.VISIBLE));
		// Backing out without a choice must leave the order's name unchanged.
		click(choose, R.id.banner_left_back_button);
		returnTo(order, ask, choose);
		assertEquals("赵六", name.getText().toString());

		String url = AppConfig.DELETE_ADDRESS_URL;
		AppConfig.DELETE_ADDRESS_URL = "http://127.0.0.1:1/DELETE_ADDRESS_URL"; // the server can't be reached
		try {
			shown.getChildAt(0).findViewById(R.id.address_item_edit).performClick();
			assertTrue(waitFor(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast())));
		} finally {
			// Restored in finally because the url is a static field that later tests read.
			AppConfig.DELETE_ADDRESS_URL = url;
		}
		// The failed delete leaves both addresses on the server.
		assertEquals(2, state(phone).getJSONArray("addresses").length());
	}

	/** J6: the drawer shows the profile and the cart badge, and each entry opens its screen. */
	@Test
	public void drawer() throws Exception {
		String phone = "13800000006";
		for (long id : new long[] { 101, 102 }) {
			// Two products go into this phone's cart first, so the badge must read 2.
			NetworkRequest.postRequest(AppConfig.CART_ADD_URL, new JSONObject().put("mobileNumber", phone).put("productId", id).put("amount", 1).toString());
		}
		ActivityController<MainHorizontalActivity> main = openMain(phone);
		MainHorizontalActivity screen = main.get();
		TextView badge = (TextView) screen.findViewById(R.id.order);
		assertTrue(waitFor(() -> badge.getVisibility() == View.VISIBLE && "2".equals(badge.getText().toString())));
		assertTrue(waitFor(() -> phone.equals(((TextView) screen.findViewById(R.id.phone_value_text)).getText().toString())));
		assertEquals("为您节省0.0元", ((TextView) screen.findViewById(R.id.member_value_text)).getText().toString());

		// Each opened call takes the application's next started activity, so the entries are
		// checked one at a time in click order.
		assertEquals(ShopcarActivity.class.getName(), opened(screen, R.id.cart_value));
		assertEquals(MyOrderActivity.class.getName(), opened(screen, R.id.order_value));
		assertEquals(ManagementAddressActivity.class.getName(), opened(screen, R.id.address_value));
		assertEquals(InPutNickName.class.getName(), opened(screen, R.id.nickname_item));
		assertEquals(FunctionSettingsActivity.class.getName(), opened(screen, R.id.settings));
		assertEquals(ConnectUsActivity.class.getName(), opened(screen, R.id.contact_us));
		assertEquals(FeedbackActivity.class.getName(), opened(screen, R.id.feedback));
		assertEquals(CompanyIntroduceActivity.class.getName(), opened(screen, R.id.introduction));
		assertEquals(CategoryActivity.class.getName(), opened(screen, R.id.app_top_catepop));
		click(screen, R.id.share);
		// Share must open a chooser intent.
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
	}

	/** J6: without a bound phone (or after logout) cart, orders, addresses and nickname ask for one first, then go on. */
	@Test
	public void drawerAsksForPhone() throws Exception {
		String phone = "13800000016";
		// No phone is saved, so the cart entry asks for a bind with request code 4001.
		ActivityController<MainHorizontalActivity> main = open(MainHorizontalActivity.class, null);
		click(main.get(), R.id.cart_value);
		IntentForResult ask = asked(main.get(), 4001);
		CheckPhoneActivity bind = start(CheckPhoneActivity.class, ask.intent);
		type(bind, R.id.phone_put, phone);
		((CheckBox) bind.findViewById(R.id.agree_check)).setChecked(true);
		click(bind, R.id.send_code);
		assertTrue(waitFor(() -> bind.findViewById(R.id.verify_code_put) != null));
		type(bind, R.id.verify_code_put, server.smsCode(phone));
		click(bind, R.id.verify_code);
		assertTrue(waitFor(bind::isFinishing));
		returnTo(main, ask, bind);
		// After the bind returns OK, the cart the user wanted is opened.
		assertEquals(ShopcarActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
		assertTrue(waitFor(() -> phone.equals(((TextView) main.get().findViewById(R.id.phone_value_text)).getText().toString())));

		AppUtils.saveToken(RuntimeEnvironment.getApplication(), ""); // what logout in the settings does
		// With the token cleared, nickname and avatar lead to the bind screen.
		assertEquals(CheckPhoneActivity.class.getName(), opened(main.get(), R.id.nickname_item));
		assertEquals(CheckPhoneActivity.class.getName(), opened(main.get(), R.id.avatar_value));
		// Pairs of view id and the request code each entry must use. then holds the screen each
		// entry opens once the bind returns OK.
		int[][] entries = { { R.id.order_value, 4002 }, { R.id.address_value, 4005 } };
		Class<?>[] then = { MyOrderActivity.class, ManagementAddressActivity.class };
		for (int i = 0; i < entries.length; i++) {
			click(main.get(), entries[i][0]);
			IntentForResult again = asked(main.get(), entries[i][1]);
			assertEquals(CheckPhoneActivity.class.getName(), again.intent.getComponent().getClassName());
			// An empty OK result is enough for the entry to go on.
			shadowOf(main.get()).receiveResult(again.intent, Activity.RESULT_OK, new Intent());
			assertEquals(then[i].getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
		}
		TextView prompt = (TextView) main.get().findViewById(R.id.nickname_value_text);
		// The drawer hides the nickname row and shows the bind prompt in its place.
		assertTrue(waitFor(() -> prompt.getVisibility() == View.VISIBLE && main.get().findViewById(R.id.nickname_item).getVisibility() == View.GONE));
		assertEquals("点击绑定手机", prompt.getText().toString());
	}

	/** J30: a row swiped while another still slides open: that one slides once, to its delete button, and the next swipe opens the row. */
	@Test
	public void addressRowSwipedWhileAnotherSlides() throws Exception {
		String phone = "13800000032";
		for (String name : new String[] { "孙七", "周八" }) {
			NetworkRequest.postRequest(AppConfig.SAVE_ADDRESS_URL, new JSONObject().put("mobileNumber", phone).put("name", name).put("address", "上海市浦东新区世纪大道8号").put("phone", phone).toString());
		}
		AppUtils.savePhone(RuntimeEnvironment.getApplication(), phone);
		ListView rows = (ListView) open(ManagementAddressActivity.class, new Intent().putExtra("ishaveData", "nodate")).get().findViewById(R.id.address_list);
		assertTrue(waitFor(() -> rows.getChildCount() == 2));
		View first = rows.getChildAt(0), second = rows.getChildAt(1);
		swipe(rows, first);
		// Idling without advancing the clock lets the first slide start but not finish.
		shadowOf(Looper.getMainLooper()).idle();
		swipe(rows, second);
		// One second of clock time lets the slides finish. The first row must end scrolled by
		// exactly the width of its left part, which shows its delete button.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(first.findViewById(R.id.address_item_layout_left).getWidth(), first.getScrollX());
		// A second swipe on the same row now opens it fully.
		swipe(rows, second);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(second.findViewById(R.id.address_item_layout_left).getWidth(), second.getScrollX());
	}

	/** The device's media scanner, which the system asks about the camera's output file: it keeps the file's address. */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Answers with the given path as a file uri under EXTRA_STREAM. The other provider methods
		 * return empty values.
		 */
		@Override public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	private void addAddress(ActivityController<ManagementAddressActivity> list, String name, String postcode) throws Exception {
		click(list.get(), R.id.address_add);
		IntentForResult ask = asked(list.get(), 12315);
		ChangeAddressActivity form = start(ChangeAddressActivity.class, ask.intent);
		type(form, R.id.nameEdit, name);
		type(form, R.id.regionEdit, "北京市海淀区");
		type(form, R.id.detailEdit, "中关村大街1号");
		type(form, R.id.postcodeEdit, "1000");
		click(form, R.id.confirmButton);
		assertEquals("请输入一个正确的邮政编码", ShadowToast.getTextOfLatestToast());
		type(form, R.id.postcodeEdit, postcode);
		click(form, R.id.confirmButton);
		assertTrue(waitFor(form::isFinishing));
		returnTo(list, ask, form);
	}

	/** A finger swipes the row to the left. */
	private static void swipe(ListView list, View row) {
		// Vertical middle of the row, in list coordinates.
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// DOWN lands 10 px from the right edge and UP 10 px from the left, 100 ms apart, with no
		// MOVE in between.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, list.getWidth() - 10, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, y, 0));
	}

	/**
	 * Builds an order with one product priced 59 and amount 1, with a matching total.
	 */
	private static Order order(long productId) {
		Product product = new Product();
		product.setId(productId);
		product.setName("纯棉男士T恤");
		product.setPrice(59);
		product.setAmount(1);
		ArrayList<Product> products = new ArrayList<Product>();
		products.add(product);
		Order order = new Order();
		order.setOrderProducts(products);
		order.setTotalPrice(59);
		return order;
	}

	/**
	 * The phone is saved before the screen is built, so the drawer starts as bound.
	 */
	private static ActivityController<MainHorizontalActivity> openMain(String phone) {
		AppUtils.savePhone(RuntimeEnvironment.getApplication(), phone);
		return open(MainHorizontalActivity.class, null);
	}

	private static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
		// setup runs the activity through create, start, resume and visible, so the screen is
		// ready to click.
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** The screen that parent asked for with the given request code. */
	private static IntentForResult asked(Activity parent, int requestCode) {
		IntentForResult ask = shadowOf(parent).getNextStartedActivityForResult();
		assertNotNull(ask);
		assertEquals(requestCode, ask.requestCode);
		return ask;
	}

	/** The child closes and the system hands its result back to the parent, which comes to the front again. */
	private static void returnTo(ActivityController<?> parent, IntentForResult ask, Activity child) {
		// Pausing before receiveResult and resuming after it follows the system, which delivers
		// results to a caller in the background before it resumes.
		parent.pause();
		shadowOf(parent.get()).receiveResult(ask.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		parent.resume();
	}

	/** Clicks the view and answers the class of the screen it opened. */
	private static String opened(Activity screen, int id) {
		click(screen, id);
		// Each call takes the started intent off the queue, so consecutive calls each see one
		// screen.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	private static JSONObject state(String phone) {
		try {
			// Wraps checked exceptions so that state can be called inside waitFor lambdas.
			return server.phoneState(phone);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}
}
