/*
 * A process-wide singleton: get returns null until init has run, and later init calls keep the
 * first context. The expected order is openDriver, startPreview, repeated requestPreviewFrame
 * calls, then stopPreview and closeDriver. The camera and previewing checks turn an out-of-order
 * call into a no-op. The preview size is read once when the camera opens and is used for every
 * frame message.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Camera driver of the scanner (one per process): opens the back camera on the preview surface,
 * hands single preview frames to a handler, and switches the torch.
 */
public final class CameraLight {

	private static CameraLight cameraLight;

	private final Context context;
	private Camera camera;
	private Camera.Size previewSize;
	private boolean previewing;

	private CameraLight(Context context) {
		this.context = context;
	}

	public static void init(Context context) {
		if (cameraLight == null) {
			cameraLight = new CameraLight(context);
		}
	}

	public static CameraLight get() {
		return cameraLight;
	}

	public void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			// Camera.open() with no argument opens the first back-facing camera and returns null
			// when the device has none. The next line turns that null into an IOException.
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("no back camera");
			}
			camera.setPreviewDisplay(holder);
			if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				// The rotation only changes what is shown on screen, not the frame bytes passed to
				// the preview callback.
				camera.setDisplayOrientation(90);
			}
			previewSize = camera.getParameters().getPreviewSize();
		}
	}

	public void closeDriver() {
		if (camera != null) {
			// previewing is reset together with camera because a released camera has no running
			// preview.
			camera.release();
			camera = null;
			previewing = false;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			// The pending one-shot callback is cleared first, so a frame request made before the
			// stop does not deliver afterwards.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
	}

	/**
	 * The next preview frame goes to handler as message what: obj is the YUV data, arg1 and arg2
	 * the frame's width and height.
	 */
	public void requestPreviewFrame(final Handler handler, final int what) {
		if (camera != null && previewing) {
			// A one-shot callback delivers a single frame, so the caller must ask again for each
			// decode attempt.
			camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
				@Override
				public void onPreviewFrame(byte[] data, Camera camera) {
					handler.obtainMessage(what, previewSize.width, previewSize.height, data).sendToTarget();
				}
			});
		}
	}

	public void turnOn() {
		setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
	}

	public void turnOff() {
		setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
	}

	private void setFlashMode(String mode) {
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			// The new mode takes effect only when the parameters are written back with
			// setParameters.
			parameters.setFlashMode(mode);
			camera.setParameters(parameters);
		}
	}
}
