/*
 * Combines stream reading, recursive directory clearing and one preferences key that holds the
 * startup upload reply. save writes that key, and readCompanyCache returns it, or "" before the
 * first save.
 */
package unnamed;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream text, directories, and the cached company data of the startup upload.
 */
public class ConfigSaver {

	private static final String COMPANY_PREFS = "elnodor_company";
	private static final String COMPANY_KEY = "company_info";

	/** The whole stream as UTF-8 text, or null when it can't be read. The stream is not closed. */
	public static String streamToString(InputStream in) {
		try {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			// The chunks are gathered as bytes and decoded once at the end, so a multi-byte UTF-8
			// character split across two reads still decodes correctly.
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1) {
				buffer.write(b, 0, n);
			}
			return buffer.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void ensureDirectory(String path) {
		// mkdirs creates any missing parent directories as well.
		new File(path).mkdirs();
	}

	/** Deletes everything inside the directory, keeping the directory itself. */
	public static void clearDirectory(String path) {
		File[] files = new File(path).listFiles();
		// listFiles returns null when the path is not a directory or cannot be listed, so a
		// missing path does nothing.
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				// A subdirectory is emptied first because File.delete removes only empty
				// directories.
				clearDirectory(file.getPath());
			}
			file.delete();
		}
	}

	/** Keeps the reply of the startup upload; it is read back as company info. */
	public static void save(Context context, String response) {
		new PreferenceHelper(context, COMPANY_PREFS).putString(COMPANY_KEY, response);
	}

	public static String readCompanyCache(Context context) {
		return new PreferenceHelper(context, COMPANY_PREFS).getString(COMPANY_KEY, "");
	}
}
