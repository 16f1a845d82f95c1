/*
 * Two helpers: a url's last path part, used as a file name, and a cache directory that prefers
 * external storage.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * File names and cache directories.
 */
public class PathUtils {

	/** The last path part of the URL, e.g. "http://h/p/a.jpg" gives "a.jpg". */
	public static String getFileName(String url) {
		// With no '/', lastIndexOf gives -1 and the whole string is returned. A trailing '/' gives
		// "", and a query stays attached, e.g. "a.jpg?x=1".
		return url.substring(url.lastIndexOf('/') + 1);
	}

	/** The named directory under the external cache when storage is mounted, else the internal cache. */
	public static File getDiskCacheDir(Context context, String uniqueName) {
		File cacheDir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			// May be null even when storage is mounted; the check below then falls back to
			// internal storage.
			cacheDir = context.getExternalCacheDir();
		}
		if (cacheDir == null) {
			cacheDir = context.getCacheDir();
		}
		return new File(cacheDir, uniqueName);
	}
}
