/*
 * Sends caller strings to the platform share sheet: both public methods build their arguments for
 * the one private share method, which packs a plain-text send intent and opens it through a
 * chooser. The picture and app-name arguments are never used.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Sharing. The ShareSDK and Umeng share panels that the method names refer to cannot be had; the
 * title, text and link the callers pass go to the platform share sheet instead.
 */
public class ShareHelper {

	public static void shareWithShareSdk(Activity activity, String title, String url, String picUrl, String appName) {
		// The title serves as both the subject and the body, so the shared text is the title
		// followed by the url.
		share(activity, title, title, url);
	}

	public static void shareByUmeng(Activity activity, String text, String imageUrl) {
		// There is no subject, and the image url is appended to the text as the link.
		share(activity, null, text, imageUrl);
	}

	private static void share(Activity activity, String title, String text, String link) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		// A null or empty link leaves the text alone; otherwise one space joins them, so text T
		// and link L give "T L".
		intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(link) ? text : text + " " + link);
		activity.startActivity(Intent.createChooser(intent, "分享"));
	}
}
