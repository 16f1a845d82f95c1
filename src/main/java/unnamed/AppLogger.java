/*
 * Thin wrappers over android.util.Log: debug and info write under the fixed tag "eshop", and log
 * writes at debug level under the caller's tag.
 */
package unnamed;

import android.util.Log;

/**
 * Log output of the app.
 */
public class AppLogger {

	private static final String TAG = "eshop";

	public static void debug(String msg) {
		Log.d(TAG, msg);
	}

	public static void info(String msg) {
		Log.i(TAG, msg);
	}

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}
}
