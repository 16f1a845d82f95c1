/*
 * Covers the first start from welcome through the feature guide to the main screen, the ways of
 * leaving the guide, and the database reset on a new database version. welcome() starts
 * WelcomeActivity, advances the main looper two seconds and answers the activity that followed,
 * for first and later starts alike. Preferences and the database file carry across calls within
 * one test, which the second start and the database test depend on.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.mall.common.component.activity.MainHorizontalActivity;
import com.mall.common.component.activity.UserGuidePageActivity;
import com.mall.common.component.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

/** J1 start and J2 feature guide. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

	private Activity welcome() {
		start(WelcomeActivity.class, null);
		// idleFor advances the main looper's clock by two seconds, running every message due in
		// that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return follow();
	}

	@Test
	public void firstStartShowsTheGuideThenTheMainScreen() throws Exception {
		// Clearing partner lets the wait below tell that startup filled it again.
		AlipayConfig.partner = null;
		Activity guide = welcome();
		assertTrue(guide instanceof UserGuidePageActivity);
		assertEquals("welcome", guide.getIntent().getStringExtra("enter"));
		assertTrue(waitFor(() -> AlipayConfig.partner != null && server.lastBody("uploadUrl") != null));
		// After a first start the stored database version is 10; the default 1 would show it was
		// never written.
		assertEquals(10, new PreferenceHelper(guide).getInt("database_version", 1));

		ViewPager pager = UserGuidePageActivity.getViewPager((UserGuidePageActivity) guide);
		// Moves to the last page, whose resumed fragment is then found by its index argument and
		// tapped.
		pager.setCurrentItem(AppConfig.guidePageCount - 1);
		waitFor(() -> true);
		((android.support.v4.app.FragmentActivity) guide).getSupportFragmentManager().getFragments().stream()
				.filter(f -> f.isResumed() && f.getArguments().getInt("index") == AppConfig.guidePageCount - 1)
				.findFirst().get().getView().performClick();
		assertTrue(follow() instanceof MainHorizontalActivity);
		assertTrue(guide.isFinishing());

		// the next start goes straight to the main screen
		assertTrue(welcome() instanceof MainHorizontalActivity);
	}

	@Test
	public void guideIsLeftByAFlingOnTheLastPageOrBackAndFromSettingsOnlyCloses() throws Exception {
		// Entered from welcome, a fling on the first page starts nothing, while one on the last
		// page opens the main screen.
		UserGuidePageActivity guide = start(UserGuidePageActivity.class, new Intent().putExtra("enter", "welcome"));
		fling(guide);
		assertNull("a fling before the last page stays", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		UserGuidePageActivity.getViewPager(guide).setCurrentItem(AppConfig.guidePageCount - 1);
		fling(guide);
		assertTrue(follow() instanceof MainHorizontalActivity);

		guide = start(UserGuidePageActivity.class, new Intent().putExtra("enter", "welcome"));
		guide.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(follow() instanceof MainHorizontalActivity);

		// Entered from about, back only finishes the guide and starts nothing.
		guide = start(UserGuidePageActivity.class, new Intent().putExtra("enter", "about"));
		guide.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertTrue(guide.isFinishing());
	}

	@Test
	public void aNewDatabaseVersionDropsTheLocalDatabase() throws Exception {
		Activity guide = welcome();
		File db = guide.getDatabasePath("elnodor.db");
		// Querying adverts makes the database get created, so its file exists.
		AppDatabaseHelper.getInstance(guide).getAdverts();
		assertTrue(db.exists());
		// A stored version of 9 is older than 10, so the next start deletes the database file and
		// stores 10 again.
		new PreferenceHelper(guide).putInt("database_version", 9);
		welcome();
		assertFalse(db.exists());
		assertEquals(10, new PreferenceHelper(guide).getInt("database_version", 1));
	}

	/**
	 * Sends a leftward swipe of 300 pixels in 20 ms at one height, fast enough to be taken as a
	 * fling.
	 */
	private void fling(Activity activity) throws InterruptedException {
		long now = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400, 400, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 250, 400, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 100, 400, 0));
		waitFor(() -> true);
	}
}
