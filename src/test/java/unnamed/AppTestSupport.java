/*
 * Base class for the app tests: one ShopServer shared by every subclass, a graphics warm-up before
 * each test and a wait for the app's threads after each class. waitFor is the loop the tests use
 * to let the app work: idle the main looper, check a condition, sleep, and repeat for about ten
 * seconds. appThreadsBusy tells whether any other thread is still inside the app's or the tests'
 * packages, which both waitFor conditions and the after-class wait use. find, start and follow
 * locate views and open screens the way Robolectric needs.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.ShopServer;

/** Starts the stand-in server once and drives the app's screens as a user would. */
public abstract class AppTestSupport {
	/**
	 * Static so that it is started once and every later test class reuses it; the port comes from
	 * the eshop.port property, 18080 by default.
	 */
	static ShopServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		if (server == null) {
			server = ShopServer.start(Integer.parseInt(System.getProperty("eshop.port", "18080")));
		}
	}

	/**
	 * Native graphics looks up its classes when first used; done here on the test's thread, so
	 * that the app's image threads don't race to do it.
	 */
	@Before
	public void warmUpGraphics() throws Exception {
		// A 4 by 4 ARGB image is written as PNG, decoded again and copied out; its 4 × 4 × 4 = 64
		// bytes fill the buffer exactly.
		File file = File.createTempFile("warm", ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		BitmapFactory.decodeFile(file.getPath()).copyPixelsToBuffer(ByteBuffer.allocate(64));
		file.delete();
	}

	/**
	 * Lets the app's own threads finish before the JVM may exit: native graphics aborts the process
	 * when a thread first reaches it during shutdown.
	 */
	@AfterClass
	public static void finishAppThreads() throws InterruptedException {
		// Polls at most 250 times, 20 milliseconds apart, so the wait ends after about five
		// seconds even if a thread stays busy.
		for (int i = 0; i < 250 && appThreadsBusy(); i++) {
			Thread.sleep(20);
		}
	}

	/**
	 * A thread counts as busy when any frame of its stack belongs to one of the listed packages;
	 * the calling thread is left out, since its own stack always runs through this class.
	 */
	static boolean appThreadsBusy() {
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement frame : thread.getValue()) {
				String name = frame.getClassName();
				if (thread.getKey() != Thread.currentThread() && (name.startsWith("unnamed.") || name.startsWith("com.mall.") || name.startsWith("com.dorvabex."))) {
					return true;
				}
			}
		}
		return false;
	}

	/** Runs the main looper and lets the app's threads work until the condition holds. */
	static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		// 500 rounds with a 20 millisecond sleep give up after about ten seconds plus idle time
		// and return false; the condition is checked after each idle, so work posted by app
		// threads has reached the main thread.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	/** The first view of the given class under root, depth first. */
	static <V extends View> V find(View root, Class<V> type) {
		// The root itself counts, so a root of the wanted type is returned at once; null when
		// nothing under it matches.
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				V found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		// Carries the activity through create, start and resume; the intent may be null for
		// screens that need no extras.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The screen that the app started last, opened as the system would. */
	static Activity follow() {
		// Consumes one recorded activity start, so the same intent is never followed twice.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (next == null) {
			return null;
		}
		try {
			// The started component's class must be an Activity subclass, otherwise asSubclass
			// throws.
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			return start(type, next);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
