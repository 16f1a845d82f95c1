/*
 * Unrelated static helpers: copying plain text to the clipboard, reading the display width and
 * building a weather drawable name.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtil {

	public static void copy(String content, Context context) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText(null, content));
	}

	public static int getScreenWidth(Activity activity) {
		return activity.getWindowManager().getDefaultDisplay().getWidth();
	}

	/**
	 * Maps the weather service's icon name ("12.gif") to the drawable name "image_12".
	 */
	public static String getWeatherImage(String icon) {
		// split takes a regex, which is why the dot is escaped. A name without a dot is used
		// whole, so "12" gives "image_12".
		return "image_" + icon.split("\\.")[0];
	}
}
