/*
 * Drives the main screen's ad banner against the shared ShopServer and checks what the server
 * counted. startMain opens the activity, runs the MyService it started by hand and keeps the
 * banner's logo, title and intro views in fields. idleAndJoin then moves the main looper on, joins
 * every BaseRequstThread and idles again, so replies the request threads posted back have reached
 * the views before anything is asserted. The server's counters outlive a single test, so each test
 * reads them first and asserts on the difference.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvabex.AdvertisementStyle320X50;
import com.dorvabex.MyService;
import com.dorvabex.Thread.BaseRequstThread;
import com.mall.common.R;
import com.mall.common.component.activity.MainHorizontalActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdBannerTest extends AppTestSupport {
	/**
	 * Key under which the server keeps this app's ad counters and its on/off switch.
	 */
	private static final String APP = "10039"; // data.json "qyadms.appid"
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Filled in by startMain and read by every test, so startMain has to run before any of them is
	 * used.
	 */
	private LinearLayout banner;
	private ImageView logo;
	private TextView title, intro;

	/** Opens the main screen and runs the ad service it starts as the system would. */
	private ActivityController<MainHorizontalActivity> startMain() {
		// setup() carries the activity through create, start and resume, which is where it starts
		// MyService.
		ActivityController<MainHorizontalActivity> main = Robolectric.buildActivity(MainHorizontalActivity.class, null).setup();
		Intent service;
		// Skips and discards other started services until MyService turns up; the loop relies on
		// setup having started it.
		do {
			service = shadowOf(app).getNextStartedService();
		} while (!MyService.class.getName().equals(service.getComponent().getClassName()));
		// Robolectric only records started services, so the service is created and given a start
		// command here (flags 0, start id 1).
		Robolectric.buildService(MyService.class, service).create().startCommand(0, 1);
		// The child indexes follow the banner's view layout: the banner row, then the logo at 0
		// and a group at 1 holding the title and then the intro.
		AdvertisementStyle320X50 ad = find(main.get().findViewById(R.id.app_head), AdvertisementStyle320X50.class);
		banner = (LinearLayout) ad.getChildAt(0);
		logo = (ImageView) banner.getChildAt(0);
		title = (TextView) ((ViewGroup) banner.getChildAt(1)).getChildAt(0);
		intro = (TextView) ((ViewGroup) banner.getChildAt(1)).getChildAt(1);
		return main;
	}

	/** Opens the main screen and lets the banner ask for ads. */
	private ActivityController<MainHorizontalActivity> openMain() throws Exception {
		ActivityController<MainHorizontalActivity> main = startMain();
		// Three seconds of looper time lets the banner's first status check and list request go
		// out before the threads are joined.
		idleAndJoin(Duration.ofSeconds(3));
		return main;
	}

	/** Runs the looper for the given time, then lets the ad requests it started finish. */
	private static void idleAndJoin(Duration d) throws InterruptedException {
		// The first idle starts the requests and the join lets them finish; the second idle
		// delivers what they posted back to the main thread.
		shadowOf(Looper.getMainLooper()).idleFor(d);
		joinRequests();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Waits on every live BaseRequstThread, at most ten seconds each, and skips all other threads.
	 */
	private static void joinRequests() throws InterruptedException {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof BaseRequstThread) {
				t.join(10000);
			}
		}
	}

	/**
	 * Reads one counter, such as views of ad 2, from the server's stats; optInt gives 0 for an ad
	 * with no entry yet. A missing kind is rethrown unchecked so that callers and lambdas need no
	 * throws clause.
	 */
	private static int count(String kind, int adid) {
		try {
			return server.adStats(APP).getJSONObject(kind).optInt("" + adid);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Null for anything that is not a bitmap, so a non-null result means an image has actually
	 * loaded.
	 */
	private static Bitmap picture(Drawable d) {
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
	}

	@Test
	public void bannerShowsTurnsAndOpensAds() throws Exception {
		// Baselines taken before the screen opens, because earlier tests may already have raised
		// these counters.
		int views1 = count("views", 1), views2 = count("views", 2), clicks2 = count("clicks", 2);
		ActivityController<MainHorizontalActivity> main = openMain();
		// Both the logo and the full-width background must have become bitmaps before the text and
		// view count are checked.
		assertTrue(waitFor(() -> picture(logo.getDrawable()) != null && picture(banner.getBackground()) != null));
		assertEquals("手机特惠", title.getText().toString());
		assertEquals("X1 限时直降500元", intro.getText().toString());
		assertEquals(views1 + 1, count("views", 1));
		// the main screen's keywords and categories (none) go with the request
		assertEquals("", server.lastBody("ad/ads").getString("keywords"));
		assertEquals("", server.lastBody("ad/ads").getString("categories"));

		// Kept so the next ad's background can be told apart by identity.
		Bitmap first = picture(banner.getBackground());
		// Twelve seconds of looper time, then the following three are timed in real time: the turn
		// to the next ad is expected inside that window, and idleFor has to come back within one
		// second of wall time while it happens.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
		long turn = System.nanoTime();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// turning to the next ad doesn't hold up the screen
		assertTrue(System.nanoTime() - turn < 1_000_000_000L);
		idleAndJoin(Duration.ZERO);
		// Waits until the background is a new bitmap object, not just a non-null one.
		assertTrue(waitFor(() -> picture(banner.getBackground()) != null && picture(banner.getBackground()) != first));
		assertEquals(View.GONE, title.getVisibility());
		assertEquals(views2 + 1, count("views", 2));

		// Empties the queue of earlier started activities, so the next one read is the one the
		// click starts.
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
		banner.performClick();
		idleAndJoin(Duration.ofMillis(500));
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(server.base + "/productDetailUrl109", open.getDataString());
		assertEquals(clicks2 + 1, count("clicks", 2));

		// the screen closes: the banner turns and reports no more ads
		int views3 = count("views", 3);
		// After destroy, thirty seconds of looper time would cover several turns; ad 3's view
		// count must not rise.
		main.pause().stop().destroy();
		idleAndJoin(Duration.ofSeconds(30));
		assertEquals(views3, count("views", 3));
	}

	@Test
	public void noBannerWhenAdsOff() throws Exception {
		// Baselines for the status check and list request counters, read before ads are switched
		// off.
		JSONObject before = server.adStats(APP);
		int checks = before.getInt("statusChecks"), lists = before.getInt("listRequests");
		// Restored in finally so later tests find the app's ads on even if this one fails.
		server.setAdsOn(APP, false);
		try {
			openMain();
			idleAndJoin(Duration.ZERO);
		} finally {
			server.setAdsOn(APP, true);
		}
		// One status check went out and no list was asked for, and the banner's views were never
		// filled.
		assertEquals(checks + 1, server.adStats(APP).getInt("statusChecks"));
		assertEquals(lists, server.adStats(APP).getInt("listRequests"));
		assertNull(logo.getDrawable());
		assertNull(banner.getBackground());
		assertEquals("", title.getText().toString());
	}

	@Test
	public void noListedAdsAskedForOnce() throws Exception {
		// The list request counter is the only baseline, since the test checks how often the list
		// is asked for.
		int lists = server.adStats(APP).getInt("listRequests");
		startMain();
		// Runs the first three seconds and joins the requests while ads are still on, so the
		// status check answers yes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		joinRequests();
		// the app's ads are on, but by the time the banner asks, the service lists none
		server.setAdsOn(APP, false);
		try {
			// Five more rounds give any retry of the list request room to show; the counter must
			// still rise by exactly one.
			for (int i = 0; i < 5; i++) {
				idleAndJoin(Duration.ZERO);
			}
		} finally {
			server.setAdsOn(APP, true);
		}
		assertEquals(lists + 1, server.adStats(APP).getInt("listRequests"));
		assertNull(banner.getBackground());
	}
}
