/*
 * Tests both ways messages reach the user: a repeating alarm that polls the shop server and posts
 * a notification, and JPush broadcasts. poll fires the alarm's PendingIntent, runs AutoPushService
 * and joins its worker threads. pollAfter first adds messages newer than the stored lastTime, so
 * each poll sees exactly those. The JPush tests send the broadcasts by hand and fake the
 * running-process list, which decides whether a push shows a dialog or opens a screen directly.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.mall.common.component.activity.MainHorizontalActivity;
import com.mall.common.component.activity.NewProductDetailActivity;
import com.mall.common.component.receiver.AlarmReceiver;
import com.mall.common.component.service.AutoPushService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTestSupport {
	/**
	 * Set once before any test; the first poll waits until 4.5 s past it.
	 */
	private static long classStart;
	/**
	 * Holds the title, link and formatted time of each message added by the last pollAfter, in the
	 * order the list rows must show them.
	 */
	private final List<String[]> added = new ArrayList<>();
	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	@BeforeClass
	public static void noteStart() {
		classStart = System.currentTimeMillis();
	}

	/** Fires the push alarm as the system would, runs the service it starts, and waits for its poll. */
	private Notification poll(ScheduledAlarm alarm) throws Exception {
		// Earlier notifications are cancelled so the one returned comes from this poll only.
		notifications.cancelAll();
		alarm.operation.send();
		// Idling the main looper lets AlarmReceiver handle the broadcast and start the service.
		shadowOf(Looper.getMainLooper()).idle();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(AutoPushService.class.getName(), service.getComponent().getClassName());
		// Threads alive before the start are noted, so only threads the service starts are joined.
		Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
		Robolectric.buildService(AutoPushService.class, service).create().startCommand(0, 1);
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Only threads with Java's default Thread-N name are joined, each for up to 10 s.
			if (!before.contains(t) && t.getName().startsWith("Thread-")) {
				t.join(10000);
			}
		}
		List<Notification> all = shadowOf(notifications).getAllNotifications();
		return all.isEmpty() ? null : all.get(0);
	}

	/** Adds messages after the last poll (the first one a link), then polls. */
	private Notification pollAfter(ScheduledAlarm alarm, String... titles) throws Exception {
		// lastTime is read from the pushconfig preferences, 0 if it is absent.
		long last = app.getSharedPreferences("pushconfig", Context.MODE_PRIVATE).getLong("lastTime", 0);
		added.clear();
		for (int i = 0; i < titles.length; i++) {
			String url = i == 0 ? server.base + "/news/" + last : "";
			// Message i is stamped last + 1 + i, so every one is newer than the stored time: with
			// last = 1000, two titles get 1001 and 1002. Only the first is a link, of type 1, to
			// /news/<last>; the others are type 0 with no link.
			server.addPush(titles[i], i == 0 ? "1" : "0", url, last + 1 + i);
			// The time is formatted as date then time, yyyy-MM-dd HH:mm:ss, as the list rows show
			// it.
			added.add(new String[] { titles[i], url, String.format("%tF %<tT", last + 1 + i) });
		}
		return poll(alarm);
	}

	private String text(Notification n) {
		// Inflates the notification's custom content view and reads the text view with that id.
		return ((TextView) n.contentView.apply(app, null).findViewById(0x7f08011e)).getText().toString();
	}

	/** The activity the app started last (earlier ones are passed over). */
	private Intent lastStarted() {
		Intent last = null;
		// Drains the queue of started activities and keeps the last one.
		for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null;) {
			last = i;
		}
		return last;
	}

	@Test
	public void pollShowsNewMessages() throws Exception {
		// the seeded messages fall due within 4 s of the server's start: let them pass first
		waitFor(() -> System.currentTimeMillis() > classStart + 4500);
		// Unlocking the device schedules the repeating alarm.
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		shadowOf(Looper.getMainLooper()).idle();
		ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
		// 50 minutes in milliseconds.
		assertEquals(50 * 60 * 1000, alarm.interval);
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());
		// Nothing is newer than the seeded messages yet, so no notification is posted.
		assertNull(poll(alarm));

		Notification n = pollAfter(alarm, "夏装上新", "满100减20");
		// With two new messages the notification shows a count instead of a title.
		assertEquals("您有2条信息！", text(n));
		n.contentIntent.send();
		// Opening the notification shows a list with one row per message, holding its title, link
		// and time.
		ListView rows = (ListView) follow().findViewById(com.mall.common.R.id.listview);
		assertEquals(2, rows.getAdapter().getCount());
		for (int i = 0; i < 2; i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			assertEquals(added.get(i)[0], ((TextView) row.findViewById(0x7f080108)).getText().toString());
			assertEquals(added.get(i)[1], ((TextView) row.findViewById(0x7f080109)).getText().toString());
			assertEquals(added.get(i)[2], ((TextView) row.findViewById(0x7f08010a)).getText().toString());
		}

		// lastTime has moved to the newest message, so polling again finds nothing.
		assertNull(poll(alarm));

		n = pollAfter(alarm, "秋季新品");
		// A single message shows its own title, and opening it views its link.
		assertEquals("秋季新品", text(n));
		n.contentIntent.send();
		Intent page = lastStarted();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals(added.get(0)[1], page.getDataString());
	}

	private void jpush(String action, String extra, String alert) {
		// The app's package is added as the category, and idling the main looper delivers the
		// broadcast before the method returns.
		Intent i = new Intent(action).addCategory(app.getPackageName());
		i.putExtra(JPushInterface.EXTRA_EXTRA, extra).putExtra(JPushInterface.EXTRA_ALERT, alert);
		app.sendBroadcast(i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void setForeground(boolean front) {
		// The process list is replaced by one entry for this app, in the foreground or the
		// background.
		ActivityManager.RunningAppProcessInfo me = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), android.os.Process.myPid(), null);
		me.importance = front ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND : ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(me));
	}

	@Test
	public void jpushInForegroundShowsDialog() throws Exception {
		// In the foreground a received push shows a dialog.
		setForeground(true);
		start(MainHorizontalActivity.class, null);
		jpush("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "{\"objectType\":\"product\",\"objectId\":105}", "X1 直降500元");
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("X1 直降500元", shadowOf(d).getMessage());
		lastStarted(); // passes over what the main screen started
		// Confirming opens the detail of the product named in the extra, marked as entered from a
		// push.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent product = lastStarted();
		assertEquals(NewProductDetailActivity.class.getName(), product.getComponent().getClassName());
		assertEquals(105, product.getLongExtra("id", -1));
		assertEquals("push", product.getStringExtra("enter"));
		Activity page = start(NewProductDetailActivity.class, product);
		// The loaded detail shows the product's name somewhere in its views.
		assertTrue(waitFor(() -> shows(page.getWindow().getDecorView(), "智能手机 X1")));

		jpush("cn.jpush.android.intent.MESSAGE_RECEIVED", "{\"objectType\":\"notice\"}", "周末全场包邮");
		d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("周末全场包邮", shadowOf(d).getMessage());
		assertEquals("确定", d.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		// the receiver takes only the actions that it handles: a registration brings no dialog
		jpush("cn.jpush.android.intent.REGISTRATION", null, null);
		// No new dialog appears: the latest one is still the notice dialog.
		assertSame(d, ShadowAlertDialog.getLatestAlertDialog());
	}

	/** Decodes a picture file once on the main thread before the main screen's pictures load: the native
	 * graphics runtime sets up its JNI constants on the first such decode, and aborts the JVM when that
	 * first one runs on a worker thread. */
	private static boolean shows(View v, String text) {
		// Depth-first search for a text view whose text contains the given text.
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (shows(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void jpushNotificationOpened() throws Exception {
		// In the background, an opened notification starts a screen directly, with no dialog.
		setForeground(false);
		jpush(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"objectType\":\"product\",\"objectId\":109}", "新茶上市");
		Intent product = lastStarted();
		assertEquals(NewProductDetailActivity.class.getName(), product.getComponent().getClassName());
		assertEquals(109, product.getLongExtra("id", -1));
		assertEquals("push", product.getStringExtra("enter"));
		jpush(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"objectType\":\"notice\",\"objectId\":0}", "欢迎");
		// A notice opens the main screen instead of a product.
		assertEquals(MainHorizontalActivity.class.getName(), lastStarted().getComponent().getClassName());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
