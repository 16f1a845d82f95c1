/*
 * Coordinates camera frames and decoding across two threads. requestDecode asks CameraLight for
 * one preview frame, which is delivered to decodeHandler on the decode thread. decode turns the
 * frame into a Result and posts success or failure back to this handler. A failure requests
 * another frame, so scanning loops one frame at a time; a success hands the result and a thumbnail
 * to the activity and requests nothing more. The reader is used only on the decode thread once the
 * constructor has set its hints.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.mall.common.component.activity.CaptureActivity;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Runs the scan on the main thread: a decode thread reads single preview frames with a
 * MultiFormatReader; a found code goes to CaptureActivity.handleDecode, a miss asks for the next
 * frame.
 */
public final class ScanHandler extends Handler {

	/**
	 * The message code under which CameraLight delivers a frame; decodeHandler decodes every
	 * message it gets, whatever its code.
	 */
	private static final int DECODE = 1;
	private static final int DECODE_SUCCEEDED = 2;
	private static final int DECODE_FAILED = 3;

	private final CaptureActivity activity;
	/**
	 * Keeps decode state between calls and is reset after every attempt.
	 */
	private final MultiFormatReader reader = new MultiFormatReader();
	private final HandlerThread decodeThread = new HandlerThread("decode");
	private final Handler decodeHandler;

	/**
	 * Null or empty formats mean 1D and QR codes.
	 */
	public ScanHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		this.activity = activity;
		if (decodeFormats == null || decodeFormats.isEmpty()) {
			decodeFormats = new Vector<BarcodeFormat>();
			decodeFormats.addAll(BarcodeFormats.ONE_D_FORMATS);
			decodeFormats.addAll(BarcodeFormats.QR_CODE_FORMATS);
		}
		// Capacity two: the formats and, when given, the character set.
		Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>(2);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		reader.setHints(hints);
		decodeThread.start();
		// Frame data arrive in obj, with the width in arg1 and the height in arg2.
		decodeHandler = new Handler(decodeThread.getLooper()) {
			@Override
			public void handleMessage(Message message) {
				decode((byte[]) message.obj, message.arg1, message.arg2);
			}
		};
		CameraLight.get().startPreview();
		requestDecode();
	}

	private void requestDecode() {
		CameraLight.get().requestPreviewFrame(decodeHandler, DECODE);
		// The viewfinder is redrawn with every frame request.
		activity.drawViewfinder();
	}

	/**
	 * Runs on the decode thread.
	 */
	private void decode(byte[] data, int width, int height) {
		// The whole frame is the crop area, not mirrored.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
		try {
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			// A thumbnail of the luminance data, handed to the activity with the result.
			Bitmap barcode = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(),
					source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
			obtainMessage(DECODE_SUCCEEDED, new Object[] { result, barcode }).sendToTarget();
		} catch (ReaderException re) {
			// Only a ReaderException is turned into a miss.
			sendEmptyMessage(DECODE_FAILED);
		} finally {
			// Runs after a success and a miss alike, so the next frame starts with a clean reader.
			reader.reset();
		}
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case DECODE_SUCCEEDED:
			Object[] decoded = (Object[]) message.obj;
			activity.handleDecode((Result) decoded[0], (Bitmap) decoded[1]);
			break;
		case DECODE_FAILED:
			requestDecode();
			break;
		}
	}

	/**
	 * Stops the preview and the decode thread; results still queued are dropped.
	 */
	public void quitSynchronously() {
		CameraLight.get().stopPreview();
		decodeThread.quit();
		try {
			// Waits until the decode thread has ended, so no decode result can be posted after the
			// removals below; an interrupted join is ignored.
			decodeThread.join();
		} catch (InterruptedException e) {
		}
		// Drops results posted before the thread ended.
		removeMessages(DECODE_SUCCEEDED);
		removeMessages(DECODE_FAILED);
	}
}
