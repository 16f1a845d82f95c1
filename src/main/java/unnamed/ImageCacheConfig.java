/*
 * Holds two image loader settings: the disk cache directory from PathUtils, and a memory cache
 * size in bytes that is 4 MB until setMemoryCachePercent replaces it.
 */
package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Where an ImageLoader keeps its files and how much memory it may use.
 */
public class ImageCacheConfig {

	File diskCacheDir;
	int memCacheSize = 1024 * 1024 * 4;

	public ImageCacheConfig(Context context, String uniqueName) {
		diskCacheDir = PathUtils.getDiskCacheDir(context, uniqueName);
	}

	/** Sets the memory cache to the given part (0.05 - 0.8) of the app's memory. */
	public void setMemoryCachePercent(Context context, float percent) {
		// Example: 0.25 with a 64 MB heap limit gives 16 MB.
		memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory());
	}
}
