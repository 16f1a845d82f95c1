// Stands in for com.umeng.socom.Log of the Umeng social SDK (not available here): e() logs to android.util.Log.
package com.umeng.socom;

public class Log {
	public static void e(String tag, String msg) {
		android.util.Log.e(tag, "" + msg);
	}
}
