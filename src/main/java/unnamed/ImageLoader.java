/*
 * Shows http images in ImageViews. displayImage answers at once from an in-memory LRU cache keyed
 * by url; otherwise it shows the placeholder and queues a job on a three-thread pool. The job
 * waits while work is paused, then reads the bitmap from a file in the disk cache directory or
 * downloads it. It decodes the bitmap scaled down toward imageSize, puts it in the memory cache
 * and posts it to the main thread. The views map is shared between the main thread and the pool,
 * so a recycled view shows only the last url asked for. Until initialize runs, memoryCache and
 * diskCacheDir are null, and every request goes through a temporary download.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from http URLs on background threads into ImageViews, keeping them in a memory
 * cache and as files in the disk cache directory.
 */
public class ImageLoader {

	private final Context context;
	private final int imageSize;
	/**
	 * Bound to the main looper, so the decoded bitmap is set on the UI thread whatever pool thread
	 * produced it.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Guards pauseWork: jobs wait on this lock, and setPauseWork wakes them.
	 */
	private final Object pauseLock = new Object();
	/**
	 * Three downloads run at once and further jobs queue; release swaps in a new pool.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(3);
	private LruCache<String, Bitmap> memoryCache;
	private File diskCacheDir;
	/**
	 * 0 means no placeholder is shown while loading.
	 */
	private int loadingImage;
	private boolean cacheEnabled = true;
	private boolean pauseWork = false;
	/** The url each view waits for; a reused view shows only its latest url. */
	private final Map<ImageView, String> views = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	public ImageLoader(Context context, int imageSize) {
		// Keeps the application context, so a long-lived loader holds no activity.
		this.context = context.getApplicationContext();
		this.imageSize = imageSize;
	}

	/**
	 * Must run before the memory cache or the disk cache directory is used.
	 */
	public void initialize(FragmentManager fragmentManager, ImageCacheConfig config) {
		diskCacheDir = config.diskCacheDir;
		memoryCache = new LruCache<String, Bitmap>(config.memCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Sizes entries in bytes, so memCacheSize is a byte budget; e.g. a 100x50
				// ARGB_8888 bitmap has 400-byte rows and counts as 20000.
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
	}

	public void setLoadingImage(int resId) {
		loadingImage = resId;
	}

	/** Whether downloaded images are kept in and read from the disk cache. */
	public void setCacheEnabled(boolean enabled) {
		cacheEnabled = enabled;
	}

	/** While paused (e.g. during a fling) no new image is fetched. */
	public void setPauseWork(boolean pause) {
		synchronized (pauseLock) {
			pauseWork = pause;
			// Only the end of a pause wakes waiting jobs; setting the flag to true just makes jobs
			// that start later wait.
			if (!pause) {
				pauseLock.notifyAll();
			}
		}
	}

	public void displayImage(final String url, final ImageView imageView) {
		if (TextUtils.isEmpty(url) || imageView == null) {
			return;
		}
		Bitmap cached = memoryCache == null ? null : memoryCache.get(url);
		// Recorded before the cache check, so a slower job still running for this view's previous
		// url finds a different url here and does not overwrite the view.
		views.put(imageView, url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		if (loadingImage != 0) {
			imageView.setImageResource(loadingImage);
		}
		executor.execute(new Runnable() {
			public void run() {
				synchronized (pauseLock) {
					// A loop rather than a single wait, so a job checks the flag again after every
					// wake-up.
					while (pauseWork) {
						try {
							pauseLock.wait();
						} catch (InterruptedException e) {
							// An interrupt, e.g. from shutdownNow in release, drops the job
							// without fetching.
							return;
						}
					}
				}
				final Bitmap bitmap = fetchBitmap(url);
				if (bitmap == null) {
					return;
				}
				// The put runs on the pool thread; LruCache synchronizes its own methods.
				if (memoryCache != null) {
					memoryCache.put(url, bitmap);
				}
				handler.post(new Runnable() {
					public void run() {
						// Checked on the main thread when the post runs: the view may have been
						// reused for another url, or collected from the weak map and given null,
						// which never equals url.
						if (url.equals(views.get(imageView))) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	/** The image from the disk cache, else downloaded (and stored there); null on failure. */
	private Bitmap fetchBitmap(String url) {
		File file = null;
		if (cacheEnabled && diskCacheDir != null) {
			// The cache file name is the last path part of the url plus ".0", so urls with the
			// same last part share one file.
			file = new File(diskCacheDir, PathUtils.getFileName(url) + ".0");
			if (file.exists()) {
				return decodeFile(file.getAbsolutePath());
			}
		} else {
			// Without the disk cache, each pool thread downloads into its own file named by thread
			// id, so concurrent downloads never write the same file.
			file = new File(context.getCacheDir(), "img" + Thread.currentThread().getId() + ".tmp");
		}
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			InputStream in = connection.getInputStream();
			// Creates the directory on first use.
			file.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			connection.disconnect();
			Bitmap bitmap = decodeFile(file.getAbsolutePath());
			// An undecodable file is removed, and so is any file when caching is off.
			if (bitmap == null || !cacheEnabled) {
				file.delete();
			}
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			// Removes a partial download; an existing cache file would otherwise be decoded as it
			// stands by a later request.
			file.delete();
			return null;
		}
	}

	/**
	 * Two passes: the first reads only the bounds, and the second decodes with the sample size
	 * chosen from them.
	 */
	private Bitmap decodeFile(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = sampleSize(options, imageSize, imageSize);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/** Drops the memory cache and stops the loading threads. */
	public void release() {
		if (memoryCache != null) {
			memoryCache.evictAll();
		}
		// Interrupts running jobs and drops queued ones; the new pool lets the loader keep working
		// afterwards.
		executor.shutdownNow();
		executor = Executors.newFixedThreadPool(3);
	}

	/** Decodes a drawable resource scaled down to about width x height. */
	public static Bitmap decodeBitmap(Resources res, int resId, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);
		options.inSampleSize = sampleSize(options, width, height);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}

	/**
	 * Finds the largest power of two that keeps both sides at or above the target. Example: a
	 * 1000x800 image for 200x200 gives 500x400 at 2 and 250x200 at 4, but only 125 wide at 8, so 4
	 * is returned. A target of zero or less keeps full size.
	 */
	private static int sampleSize(BitmapFactory.Options options, int width, int height) {
		int sample = 1;
		if (width <= 0 || height <= 0) {
			return sample;
		}
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		return sample;
	}
}
