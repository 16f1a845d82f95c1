/*
 * Static helpers that keep the user's phone value and one saved address in a single preferences
 * file, format numbers, read device and process state, empty cache directories and build alert
 * dialogs. Every phone getter below reads the one value that savePhone writes, and saveToken
 * writes it too. Dialogs are attached to whichever activity AppManager reports in front, or to the
 * given context when there is none. The product dialog's intent uses the caller's context with a
 * new-task flag.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.mall.common.bean.Addressee;
import com.mall.common.component.activity.NewProductDetailActivity;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Screen sizes, device data, the stored user (bound phone) and address, number formats and
 * app-wide dialogs.
 */
public class AppUtils {

	/**
	 * The phone value and all addressee_* keys live in this one preferences file.
	 */
	private static final String USER_PREFS = "elnodor_user";
	private static final String KEY_PHONE = "phone";

	public static int getScreenWidth(Context context) {
		// Pixels, not density-independent units.
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** e.g. "Android 4.4;samsung GT-I9500". */
	public static String getDeviceInfo(Context context) {
		return "Android " + Build.VERSION.RELEASE + ";" + Build.MANUFACTURER + " " + Build.MODEL;
	}

	public static String getMacAddress(Context context) {
		// The Wi-Fi service is looked up on the application context, not on the caller's context.
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wifi.getConnectionInfo().getMacAddress();
	}

	/** The bound phone number, the app's user; "" when none (or after logout). */
	public static String getMobileNumber(Context context) {
		// A new PreferenceHelper is built on every call and this class caches nothing, so a value
		// written by savePhone is what the next read sees.
		return new PreferenceHelper(context, USER_PREFS).getString(KEY_PHONE, "");
	}

	/**
	 * getPhone, getPhoneNumber, getUserPhone, getUserId and getUserAccount all return exactly what
	 * getMobileNumber returns, so changing the stored value changes every one of them.
	 */
	public static String getPhone(Context context) {
		return getMobileNumber(context);
	}

	public static String getPhoneNumber(Context context) {
		return getMobileNumber(context);
	}

	public static String getUserPhone(Context context) {
		return getMobileNumber(context);
	}

	public static String getUserId(Context context) {
		return getMobileNumber(context);
	}

	public static String getUserAccount(Context context) {
		return getMobileNumber(context);
	}

	public static void savePhone(Context context, String phone) {
		new PreferenceHelper(context, USER_PREFS).putString(KEY_PHONE, phone);
	}

	/** Stores the user value; "" logs out. */
	public static void saveToken(Context context, String token) {
		// Goes through savePhone, so the value lands under the same key that every getter reads.
		savePhone(context, token);
	}

	public static void onPhoneBound(Context context) {
		// Only logs the stored value and changes no state.
		AppLogger.log("AppUtils", "phone bound: " + getMobileNumber(context));
	}

	/** The saved address; id -1 when none is saved. */
	public static Addressee getAddressee(Context context) {
		PreferenceHelper prefs = new PreferenceHelper(context, USER_PREFS);
		Addressee addressee = new Addressee();
		// A missing id falls back to "-1", which gives id -1. A stored value that is not a number
		// makes Long.parseLong throw NumberFormatException.
		addressee.setId(Long.parseLong(prefs.getString("addressee_id", "-1")));
		// Text fields that were never saved come back as null, not "".
		addressee.setName(prefs.getString("addressee_name", null));
		addressee.setAddress(prefs.getString("addressee_address", null));
		addressee.setPhoneNum(prefs.getString("addressee_phone", null));
		addressee.setMail(prefs.getString("addressee_mail", null));
		addressee.setPostcode(prefs.getString("addressee_postcode", null));
		return addressee;
	}

	public static void saveAddressee(Context context, Addressee addressee) {
		PreferenceHelper prefs = new PreferenceHelper(context, USER_PREFS);
		// The id is stored as a decimal string for getAddressee to parse back. These keys must
		// match the ones read there.
		prefs.putString("addressee_id", String.valueOf(addressee.getId()));
		prefs.putString("addressee_name", addressee.getName());
		prefs.putString("addressee_address", addressee.getAddress());
		prefs.putString("addressee_phone", addressee.getPhoneNum());
		prefs.putString("addressee_mail", addressee.getMail());
		prefs.putString("addressee_postcode", addressee.getPostcode());
	}

	/** Two decimals, e.g. 12.5 gives "12.50". */
	public static String formatPrice(double price) {
		// A new DecimalFormat is built on every call. The pattern always gives two fraction digits
		// and at least one integer digit, so 0.5 gives "0.50". Symbols such as the decimal
		// separator follow the default locale.
		return new DecimalFormat("0.00").format(price);
	}

	/** One decimal, e.g. 8 gives "8.0". */
	public static String formatDiscount(double discount) {
		// DecimalFormat rounds half-even by default, so 0.25 gives "0.2".
		return new DecimalFormat("0.0").format(discount);
	}

	/** Deletes the cached files (downloaded images and the like). */
	public static void clearCache(Context context) {
		// Only the contents go, because clearDirectory keeps the directories themselves.
		ConfigSaver.clearDirectory(context.getCacheDir().getPath());
		// getExternalCacheDir returns null when external storage is not available, which is why
		// only this directory is checked.
		if (context.getExternalCacheDir() != null) {
			ConfigSaver.clearDirectory(context.getExternalCacheDir().getPath());
		}
	}

	/** Whether this app's process is the one in front. */
	public static boolean isForeground(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// getRunningAppProcesses can return null, and that case is handled below. The loop stops
		// at the first process whose name equals the package name, so a process of the app with
		// any other name is never looked at.
		List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				if (process.processName.equals(context.getPackageName())) {
					return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		// No matching process, or no list at all, counts as not in front.
		return false;
	}

	/** A dialog over the screen in front; ok opens the product. */
	public static void showProductDialog(final Context context, String type, final long id, String ok, String cancel,
			String msg) {
		// The dialog is built on the front activity when there is one, but the button's intent
		// still uses the caller's context. FLAG_ACTIVITY_NEW_TASK lets that start work from a
		// context that is not an activity, such as a receiver.
		new AlertDialog.Builder(dialogContext(context)).setTitle("提示").setMessage(msg)
				.setPositiveButton(ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(context, NewProductDetailActivity.class);
						intent.putExtra("id", id);
						intent.putExtra("enter", "push");
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				}).setNegativeButton(cancel, null).show();
	}

	public static void showMessageDialog(Context context, String ok, String msg) {
		// The button has no listener, so it only closes the dialog.
		new AlertDialog.Builder(dialogContext(context)).setTitle("提示").setMessage(msg).setPositiveButton(ok, null).show();
	}

	/** The activity in front when there is one (a receiver context can't show a dialog). */
	private static Context dialogContext(Context context) {
		Activity current = AppManager.getInstance().currentActivity();
		return current != null ? current : context;
	}

	/** Asks before quitting; yes finishes every activity. */
	public static void handleBackPress(final Activity activity) {
		new AlertDialog.Builder(activity).setTitle("提示").setMessage("确定要退出吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						AppManager.getInstance().finishAllActivities();
						activity.finish();
					}
				}).setNegativeButton("取消", null).show();
	}
}
