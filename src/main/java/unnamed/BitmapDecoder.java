/*
 * Decodes in two passes: the first reads only the image bounds, and the second decodes the pixels
 * at the sample size chosen between them.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapDecoder {

	/**
	 * Decodes the image file, sampled down by a power of two while it stays at least reqWidth by
	 * reqHeight. Returns null if the file cannot be decoded.
	 */
	public static Bitmap decodeSampledBitmap(Context context, String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		// Example: a 4000x3000 file with a 1000x700 request doubles to 2 (2000x1500 fits) and then
		// to 4 (1000x750 fits). It stops there because 500x375 would be too small, so the image is
		// decoded at 1000x750.
		while (options.outWidth / (options.inSampleSize * 2) >= reqWidth
				&& options.outHeight / (options.inSampleSize * 2) >= reqHeight) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
