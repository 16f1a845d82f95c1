/*
 * Walks the app from its launcher activity through the guide pages to the main screen and saves a
 * PNG of each screen on the way. Each hop reads the activity the current screen started and opens
 * it with follow(), so screens appear in the order the app chose. The shot field numbers the
 * files, and show() lays each screen out at the size given in @Config before drawing it. At the
 * end it runs MyService by hand and waits for the main screen's product grid and background
 * threads before the last picture.
 */
package unnamed;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dorvabex.MyService;
import com.mall.common.component.activity.MainHorizontalActivity;
import com.mall.common.component.activity.UserGuidePageActivity;
import com.mall.common.component.activity.WelcomeActivity;
import com.mall.common.view.gridview.StaggeredGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The README's start: runs the app from its launcher as a phone would, with a picture of each screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp") // the pictures' size, so that the screens are laid out as they are shown
public class AppRun extends AppTestSupport {
	/**
	 * Prefix for picture file names; it is incremented before use, so the first file starts with
	 * 1.
	 */
	private int shot;

	@Test
	public void run() throws Exception {
		Activity screen = start(WelcomeActivity.class, null);
		show(screen);
		// Two seconds of looper time lets the welcome screen post the start of its next screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// follow() gives null when nothing was started, which the assert below turns into a
		// failure.
		screen = follow();
		assertNotNull(screen);
		while (screen instanceof UserGuidePageActivity) {
			ViewPager pager = UserGuidePageActivity.getViewPager((UserGuidePageActivity) screen);
			// A condition that is always true makes waitFor idle the main looper once and return,
			// running whatever the page posted.
			waitFor(() -> true);
			show(screen);
			int page = pager.getCurrentItem();
			// Before the last guide page the pager moves on without animation and the loop shows
			// the next page; on the last page, the last visible fragment in the manager's list
			// whose view has a click listener is tapped, and the screen it starts is followed.
			if (page + 1 < pager.getAdapter().getCount()) {
				pager.setCurrentItem(page + 1, false);
				continue;
			}
			((android.support.v4.app.FragmentActivity) screen).getSupportFragmentManager().getFragments().stream()
					.filter(f -> f.isVisible() && f.getView() != null && f.getView().hasOnClickListeners())
					.reduce((a, b) -> b).get().getView().performClick();
			screen = follow();
		}
		// A final copy, because the lambdas below need one.
		final Activity main = screen;
		// the services that the main screen starts run as the system would run them (the ad banner's)
		for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
			// Other started services are taken off the queue and left unrun.
			if (MyService.class.getName().equals(service.getComponent().getClassName())) {
				Robolectric.buildService(MyService.class, service).create().startCommand(0, 1);
			}
		}
		// the grid's first item is its header: wait for a row of products after it
		waitFor(() -> main instanceof MainHorizontalActivity && find(main.getWindow().getDecorView(), StaggeredGridView.class).getAdapter().getCount() > 1);
		// Two rounds of two looper seconds, each followed by a wait for the app's threads, let
		// images requested after the products arrive finish; waitFor's result is not asserted
		// here, so a timeout still lets the picture be taken.
		for (int i = 0; i < 2; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			waitFor(() -> !appThreadsBusy());
		}
		show(main);
	}

	/**
	 * Lays the window out at 480 by 800, draws it into a bitmap of that size and writes it to
	 * target/screens as a numbered PNG.
	 */
	private void show(Activity screen) throws Exception {
		System.out.println("screen: " + screen.getClass().getSimpleName());
		View root = screen.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		// Measure and layout are called explicitly so the decor view has that size before it is
		// drawn.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		// mkdirs also succeeds when the folder is already there from an earlier screen.
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, (++shot) + "-" + screen.getClass().getSimpleName() + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
