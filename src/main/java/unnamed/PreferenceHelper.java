/*
 * Wraps one SharedPreferences instance chosen at construction; every put opens its own editor and
 * commits it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * A SharedPreferences file: the app's default one, or a named one. Writes are saved at once.
 */
public class PreferenceHelper {

	private final SharedPreferences preferences;

	public PreferenceHelper(Context context) {
		// The app-wide default preferences file.
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public PreferenceHelper(Context context, String name) {
		// A file of that name, private to the app.
		preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public int getInt(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	public void putInt(String key, int value) {
		// commit writes to storage synchronously on the calling thread; its boolean result is
		// ignored.
		preferences.edit().putInt(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public void putString(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public void clear() {
		// Removes every key in this file, not only the keys written through this class.
		preferences.edit().clear().commit();
	}
}
