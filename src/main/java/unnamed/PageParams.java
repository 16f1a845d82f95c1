/*
 * Static helpers that take the device parameters from AppDataParser and turn a parameter map into
 * URL-encoded JSON.
 */
package unnamed;

import android.content.Context;

import java.net.URLEncoder;
import java.util.Map;

/**
 * Builds the "p=" parameter of web pages: the device parameters as URL-encoded JSON.
 */
public class PageParams {

	/**
	 * Set by init, which must run before buildParams; until then a null context is passed on.
	 */
	private static Context context;

	public static void init(Context ctx) {
		context = ctx.getApplicationContext();
	}

	public static Map<String, String> buildParams() {
		return AppDataParser.buildParamsWithDevice(context);
	}

	public static String encode(Map<String, ?> params) {
		try {
			return URLEncoder.encode(AppDataParser.mapToJson(params), "UTF-8");
		} catch (Exception e) {
			// Any failure yields an empty string.
			return "";
		}
	}
}
