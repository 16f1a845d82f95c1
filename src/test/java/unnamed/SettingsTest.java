/*
 * Drives the settings, update, about, company, contact, feedback and crash screens through
 * Robolectric against the test server from AppTestSupport. It checks what the user sees (toasts,
 * dialogs, views) and what the server receives. Each test starts its screens with start, acts on
 * them with click, fill and confirm, and waits with waitFor for work that finishes later. Expected
 * values come from seed, so the assertions follow the server's seed data rather than fixed copies.
 * Toasts and dialogs are read through Robolectric's latest-toast and latest-dialog shadows, so
 * each check sees only the most recent one and must come right after the action that produced it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mall.common.MallApplication;
import com.mall.common.R;
import com.mall.common.bean.AppInfo;
import com.mall.common.component.activity.AboutActivity;
import com.mall.common.component.activity.CompanyIntroduceActivity;
import com.mall.common.component.activity.ConnectUsActivity;
import com.mall.common.component.activity.CrashReportActivity;
import com.mall.common.component.activity.FeedbackActivity;
import com.mall.common.component.activity.FunctionSettingsActivity;
import com.mall.common.component.activity.MainHorizontalActivity;
import com.mall.common.component.activity.UserGuidePageActivity;
import com.mall.common.component.activity.UtilityActivity;
import com.mall.common.component.activity.WelcomeActivity;
import com.mall.common.component.service.AppUpdateService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The settings jobs: settings, update, about, company and contact, feedback and the crash report, run as a user would. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestSupport {

	/** J31: logout forgets the bound phone, clear cache empties the image cache, a requested check with no newer
	 * version says so without a dialog, and the menu opens about, the guide and the utilities. */
	@Test
	public void settings() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Saving a phone first puts the screen in the logged-in state that the logout assertions
		// start from.
		AppUtils.savePhone(app, "13900000031");
		FunctionSettingsActivity screen = start(FunctionSettingsActivity.class, new Intent());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.function_settings_logout_container).getVisibility());
		click(screen, R.id.function_settings_logout);
		// Logout asks for confirmation; confirm presses the positive button and idles the main
		// looper so the toast and the hidden row are in place before the assertions.
		confirm();
		assertEquals("账户注销成功", ShadowToast.getTextOfLatestToast());
		// Logout leaves an empty account, not null.
		assertEquals("", AppUtils.getUserAccount(app));
		assertEquals(View.GONE, screen.findViewById(R.id.function_settings_logout_container).getVisibility());

		click(screen, R.id.function_settings_about);
		// Opening about loads the QR code and also stores a copy in the thumbnail directory; that
		// copy is what clear cache is then expected to delete.
		AboutActivity about = (AboutActivity) follow();
		Bitmap qr = picture(server.base + "/qrcode.png");
		assertTrue(waitFor(() -> shows(about.qrCodeImage, qr)));
		// The cached name is the picture's file name with a .0 suffix, inside getThumbDir.
		File cached = new File(((MallApplication) app).getThumbDir(), "qrcode.png.0");
		assertTrue(cached.exists());
		// The click goes to the settings screen still held in screen, not to the about screen that
		// was followed.
		click(screen, R.id.function_settings_clear_cache);
		confirm();
		assertFalse(cached.exists());

		// The server still reports the seed version here, so a requested check ends in the
		// up-to-date toast; the toast comes later, hence the wait, and no update dialog may
		// appear.
		click(screen, R.id.function_settings_update);
		assertTrue(waitFor(() -> "当前为最新版本！".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(dialogShowing());

		click(screen, R.id.function_settings_user_guide);
		// The guide's intent is read rather than followed so its extra can be checked: "about" is
		// the entry from which back only closes the guide (see StartTest).
		Intent guide = shadowOf(app).getNextStartedActivity();
		assertEquals(UserGuidePageActivity.class.getName(), guide.getComponent().getClassName());
		assertEquals("about", guide.getStringExtra("enter"));
		click(screen, R.id.function_settings_utility);
		assertTrue(follow() instanceof UtilityActivity);
	}

	/** J7: with a newer version on the server the main screen and settings offer it; confirming downloads the file
	 * with its progress in the notification, and a file that is not this app is not installed. */
	@Test
	public void update() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Version code 2 makes both the main screen and settings find an update; the finally block
		// restores the seed version so later tests see none.
		server.setLatestVersion(2, "2.0");
		try {
			String apk = server.base + "/download/elnodor-2.0.apk";
			start(MainHorizontalActivity.class, new Intent());
			assertEquals(apk, confirmUpdate(app).getStringExtra("updateurl"));
			start(FunctionSettingsActivity.class, new Intent());
			Intent intent = confirmUpdate(app);
			assertEquals(apk, intent.getStringExtra("updateurl"));
			// Each call removes one started activity, so the queue is emptied and the final
			// assertNull sees only what the download itself starts.
			while (shadowOf(app).getNextStartedActivity() != null) {
			}

			// The service is created and started directly with the intent that settings asked for,
			// with no flags and start id 1.
			Robolectric.buildService(AppUpdateService.class, intent).create().startCommand(0, 1);
			NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			// Runs the main looper until the progress notification is gone and answers its last
			// progress and maximum.
			int[] bar = showProgress(app, manager);
			int size = seed("app").getInt("apkSize");
			// The last progress must be above zero and at most the file size, and the maximum must
			// equal apkSize; e.g. an apkSize of 2048 needs a maximum of 2048 and a last progress
			// in 1..2048.
			assertTrue(bar[0] > 0 && bar[0] <= size);
			assertEquals(size, bar[1]);
			// The download is looked for under external storage when it is mounted, otherwise
			// under the app's files directory.
			File root = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? Environment.getExternalStorageDirectory() : app.getFilesDir();
			File[] files = new File(root, "Elnodor/app").listFiles();
			// Exactly one file, of the full size, must have been written.
			assertEquals(1, files.length);
			assertEquals(size, files[0].length());
			// The downloaded file is not this app, so no install activity may have been started.
			assertNull(shadowOf(app).getNextStartedActivity());
		} finally {
			server.setLatestVersion(seed("app").getInt("versionCode"), seed("app").getString("versionName"));
		}
	}

	/** J32: about shows the version, copyright, and the server's description and QR code, and keeps them. */
	@Test
	public void about() throws Exception {
		AboutActivity screen = start(AboutActivity.class, new Intent());
		assertEquals("版本：1.0", text(screen, R.id.main_bottom_text));
		assertEquals("Copyright © " + screen.getString(R.string.app_name) + " 版权所有", text(screen, R.id.copyright_text));
		// The description and QR address are the server's, so the screen fills them only after a
		// network load; the test waits for both together.
		String description = seed("app").getString("description"), qr = server.base + "/qrcode.png";
		Bitmap picture = picture(qr);
		assertTrue(waitFor(() -> description.equals(text(screen, R.id.about_description)) && shows(screen.qrCodeImage, picture)));
		// LastAppInfoStore must keep what was shown, including the QR address.
		AppInfo kept = LastAppInfoStore.getLastAppInfo(screen);
		assertEquals(description, kept.getDescription());
		assertEquals(qr, kept.getQRCodeUrl());
	}

	/** J33: the company and contact screens show the server's company text and pictures. */
	@Test
	public void company() throws Exception {
		JSONObject co = seed("company");
		// The expected pictures are fetched straight from the test server and compared pixel by
		// pixel by shows.
		Bitmap intro = picture(server.base + "/img/company.png"), contact = picture(server.base + "/img/contact.png");
		CompanyIntroduceActivity introScreen = start(CompanyIntroduceActivity.class, new Intent());
		assertTrue(waitFor(() -> co.optString("description").equals(text(introScreen, R.id.description_text))
				&& shows((ImageView) introScreen.findViewById(R.id.image), intro)));
		// Contact uses the same description_text and image ids, but is filled from contactUs
		// instead of description.
		ConnectUsActivity contactScreen = start(ConnectUsActivity.class, new Intent());
		assertTrue(waitFor(() -> co.optString("contactUs").equals(text(contactScreen, R.id.description_text))
				&& shows((ImageView) contactScreen.findViewById(R.id.image), contact)));
	}

	/** J33 offline: the contact screen shows the company kept from the startup upload; what needs the network
	 * (clear cache, feedback, an about with nothing kept) asks for it instead. */
	@Test
	public void offline() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Starting welcome runs the startup upload, which stores the company answer through
		// ConfigSaver; the wait makes sure it is stored before the network goes.
		start(WelcomeActivity.class, null);
		assertTrue(waitFor(() -> ConfigSaver.readCompanyCache(app).length() > 0));
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network takes the device offline for the rest of this test.
		shadowOf(connectivity).setActiveNetworkInfo(null);

		ConnectUsActivity contact = start(ConnectUsActivity.class, new Intent());
		String contactUs = seed("company").getString("contactUs");
		// Contact is filled from the cached company and raises no network dialog.
		assertTrue(waitFor(() -> contactUs.equals(text(contact, R.id.description_text))));
		assertFalse(dialogShowing());
		FunctionSettingsActivity settings = start(FunctionSettingsActivity.class, new Intent());
		click(settings, R.id.function_settings_clear_cache);
		assertEquals("网络未连接", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// Dismissing makes sure dialogShowing does not see this dialog in the next check.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		FeedbackActivity feedback = start(FeedbackActivity.class, new Intent());
		click(feedback, R.id.submit);
		assertTrue(dialogShowing());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		start(AboutActivity.class, new Intent());
		assertTrue(dialogShowing());
	}

	/** J34: a bad e-mail or empty content is refused, a good form reaches the server, and the server's refusal is told. */
	@Test
	public void feedback() throws Exception {
		FeedbackActivity screen = start(FeedbackActivity.class, new Intent());
		String company = seed("company").getString("name");
		// The name field is filled from the server's company name; waiting for it also makes sure
		// the screen's load has finished before the first submit.
		assertTrue(waitFor(() -> company.equals(text(screen, R.id.name_input))));
		// Each bad form differs from the good one in a single field (e-mail without a top-level
		// part, phone with prefix 130, empty content), so each toast pins one rule and nothing is
		// sent.
		fill(screen, "送货慢", "user@example", "13912345678", "希望快一点");
		click(screen, R.id.submit);
		assertEquals("请输入正确的邮件地址", ShadowToast.getTextOfLatestToast());
		fill(screen, "送货慢", "user@example.com", "13012345678", "希望快一点");
		click(screen, R.id.submit);
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		fill(screen, "送货慢", "user@example.com", "13912345678", "");
		click(screen, R.id.submit);
		assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
		// Counting first lets the new entry be found by index, whatever earlier tests posted.
		int before = server.feedback().size();
		fill(screen, "送货慢", "user@example.com", "13912345678", "希望快一点");
		click(screen, R.id.submit);
		// A send finishes the screen, so isFinishing is what shows that the send has ended.
		assertTrue(waitFor(screen::isFinishing));
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		assertEquals(before + 1, server.feedback().size());
		assertEquals("希望快一点", server.feedback().get(before).getString("content"));

		FeedbackActivity again = start(FeedbackActivity.class, new Intent());
		// Blank content gets past the form's empty check, yet the send fails, so the screen still
		// finishes but with the failure toast.
		fill(again, "送货慢", "user@example.com", "13912345678", "   ");
		click(again, R.id.submit);
		assertTrue(waitFor(again::isFinishing));
		assertEquals("发送失败", ShadowToast.getTextOfLatestToast());
	}

	/** J3: an uncaught exception writes its log and opens the crash screen, whose report reaches the server. */
	@Test
	public void crashReport() throws Exception {
		// The application is expected to have installed CrashHandler as the default handler.
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		assertTrue(handler instanceof CrashHandler);
		int before = server.crashReports().size();
		// Calling the handler directly plays an uncaught exception without throwing it; the
		// handler must kill the process, which ShadowProcess records.
		handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom in settings"));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(CrashReportActivity.class.getName(), intent.getComponent().getClassName());
		// setup() takes the crash screen through create, start and resume with the handler's
		// intent.
		ActivityController<CrashReportActivity> controller = Robolectric.buildActivity(CrashReportActivity.class, intent).setup();
		CrashReportActivity screen = controller.get();
		((EditText) screen.findViewById(R.id.crash_email_input)).setText("user@example.com");
		click(screen, R.id.send_button);
		assertEquals("错误报告已发送", ShadowToast.getTextOfLatestToast());
		assertEquals(WelcomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// The screen is torn down before the server is checked, so the report must reach the
		// server even after the screen is destroyed.
		controller.pause().stop().destroy();
		assertTrue(waitFor(() -> server.crashReports().size() > before));
		JSONObject report = server.crashReports().get(before);
		assertEquals("boom in settings", report.getString("errorMessage"));
		assertEquals("user@example.com", report.getString("email"));
		// Only the exception's class name is checked in the log text.
		assertTrue(report.getString("errorLog").contains("IllegalStateException"));
	}

	/** Runs the main thread's messages one at a time until notification 12 is gone again; answers its last
	 * progress and maximum. */
	private static int[] showProgress(Context app, NotificationManager manager) throws InterruptedException {
		// -1 means no notification has been read yet, which keeps the loop going until
		// notification 12 has appeared at least once.
		int[] bar = { -1, -1 };
		// The loop ends once a progress was read and the notification is gone, or after 1000
		// rounds; idle rounds sleep 10 ms, so a fully idle run gives up after about 10 s.
		for (int i = 0; i < 1000 && (bar[0] < 0 || shadowOf(manager).getNotification(12) != null); i++) {
			if (shadowOf(android.os.Looper.getMainLooper()).isIdle()) {
				Thread.sleep(10);
			} else {
				// Running one task at a time lets the notification be read between updates, so the
				// last progress before it is removed is caught.
				shadowOf(android.os.Looper.getMainLooper()).runOneTask();
			}
			Notification n = shadowOf(manager).getNotification(12);
			if (n != null) {
				// The RemoteViews are inflated into a throwaway FrameLayout so the ProgressBar's
				// values can be read back.
				ProgressBar view = (ProgressBar) n.contentView.apply(app, new FrameLayout(app)).findViewById(0x7f080097);
				bar[0] = view.getProgress();
				bar[1] = view.getMax();
			}
		}
		return bar;
	}

	/**
	 * Rereads and parses stubs/seed.json, relative to the working directory, on every call and
	 * answers one top-level object; a missing key throws JSONException.
	 */
	private static JSONObject seed(String key) throws Exception {
		return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/seed.json")), StandardCharsets.UTF_8)).getJSONObject(key);
	}

	/** Waits for the update dialog, confirms it and answers the service that the app starts. */
	private static Intent confirmUpdate(Application app) throws InterruptedException {
		assertTrue(waitFor(SettingsTest::dialogShowing));
		assertEquals("目前有新版本，是否立即更新？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// Each call removes one started service, so the queue is emptied and the service answered
		// below is the one started by confirming.
		while (shadowOf(app).getNextStartedService() != null) {
		}
		confirm();
		return shadowOf(app).getNextStartedService();
	}

	private static Bitmap picture(String url) throws IOException {
		try (InputStream in = new URL(url).openStream()) {
			return BitmapFactory.decodeStream(in);
		}
	}

	/**
	 * True only when the view holds a BitmapDrawable whose bitmap matches picture in size, config
	 * and pixels; any other drawable, or none, answers false.
	 */
	private static boolean shows(ImageView view, Bitmap picture) {
		return view.getDrawable() instanceof BitmapDrawable && picture.sameAs(((BitmapDrawable) view.getDrawable()).getBitmap());
	}

	/**
	 * False when no dialog was shown or the latest one is dismissed; older dialogs are never
	 * looked at.
	 */
	private static boolean dialogShowing() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing();
	}

	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	/**
	 * Sets all four feedback fields at once, so each case starts from a complete form.
	 */
	private static void fill(Activity screen, String subject, String email, String phone, String content) {
		((EditText) screen.findViewById(R.id.subject_input)).setText(subject);
		((EditText) screen.findViewById(R.id.email_input)).setText(email);
		((EditText) screen.findViewById(R.id.phone_input)).setText(phone);
		((EditText) screen.findViewById(R.id.content_input)).setText(content);
	}
}
