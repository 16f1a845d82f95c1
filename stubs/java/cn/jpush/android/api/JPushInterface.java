// Stands in for cn.jpush.android.api.JPushInterface of the JPush SDK (not available here): no push
// service is contacted; the constants are the ones the real service's broadcasts use.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

	/**
	 * JPush's setDebugMode turns on the SDK's debug logging; this one does nothing with the flag.
	 */
	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}
}
