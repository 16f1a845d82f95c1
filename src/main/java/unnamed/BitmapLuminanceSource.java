/*
 * The constructor copies every ARGB pixel of the bitmap into an array once and wraps ZXing's
 * RGBLuminanceSource around it. getRow and getMatrix only delegate to that source, so the bitmap
 * is never read again after construction.
 */
package unnamed;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;

/**
 * Luminance of a whole bitmap, for decoding a picked image.
 */
public class BitmapLuminanceSource extends LuminanceSource {

	private final RGBLuminanceSource source;

	public BitmapLuminanceSource(Bitmap bitmap) {
		super(bitmap.getWidth(), bitmap.getHeight());
		int[] pixels = new int[getWidth() * getHeight()];
		bitmap.getPixels(pixels, 0, getWidth(), 0, 0, getWidth(), getHeight());
		source = new RGBLuminanceSource(getWidth(), getHeight(), pixels);
	}

	@Override
	public byte[] getRow(int y, byte[] row) {
		return source.getRow(y, row);
	}

	@Override
	public byte[] getMatrix() {
		return source.getMatrix();
	}
}
