/*
 * Scans barcodes and QR codes either from a live camera preview or from an image picked through
 * the system content picker, then swaps the scan views for a result panel that shows the decoded
 * text. The preview path waits for the preview surface, tracked by hasSurface across onResume and
 * the surface callbacks. It then opens the camera driver and creates a ScanHandler, and live
 * results arrive through handleDecode. The picker path turns the returned Uri into a file path, or
 * reads its content stream, and decodes one bitmap with a new MultiFormatReader. Both paths end in
 * showResult; onPause quits the handler and closes the driver, so each resume reopens them.
 */
package com.mall.common.component.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.mall.common.R;
import com.tool.zxing.view.ViewfinderView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.GalleryOpenListener;
import unnamed.CopyResultClickListener;
import unnamed.FlashlightToggleListener;
import unnamed.BeepCompletionListener;
import unnamed.BitmapDecoder;
import unnamed.CameraLight;
import unnamed.BitmapLuminanceSource;
import unnamed.ScanHandler;
import unnamed.BarcodeFormats;
import unnamed.InactivityTimer;

public class CaptureActivity extends Activity implements SurfaceHolder.Callback {
	
	private InactivityTimer inactivityTimer;
	/**
	 * True between surfaceCreated and surfaceDestroyed; onResume reads it to open the camera at
	 * once or to wait for the surface callback.
	 */
	private boolean hasSurface;
	/**
	 * Both this and characterSet are reset to null on each onResume and passed unchanged to a new
	 * ScanHandler.
	 */
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	/**
	 * Null until initCamera opens the driver; onPause quits and clears it, so the next initCamera
	 * builds a new one.
	 */
	private ScanHandler captureHandler;
	/**
	 * Recomputed on every onResume: false unless the ringer mode is normal.
	 */
	private boolean playBeep;
	/**
	 * Prepared once by initBeep and kept across resumes; it stays null if the raw beep cannot be
	 * loaded.
	 */
	private MediaPlayer mediaPlayer;
	private boolean vibrate;
	private final MediaPlayer.OnCompletionListener beepListener = new BeepCompletionListener(
			this);

	private ViewfinderView viewfinderView;

	private Button actionButton;
	private RelativeLayout resultLayout;
	private TextView resultText;
	/**
	 * Read and written only through the static isLightOn and setLightOn; nothing in this class
	 * switches the light itself.
	 */
	private boolean lightOn = false;
	/**
	 * Text from the latest showResult, null until the first decode; getLastResult hands it to code
	 * outside the class.
	 */
	private String lastResult;

	private FrameLayout frameContainer;
	private RelativeLayout hintLayout;
	private TextView hintText;
	private TextView albumText;

	/**
	 * imagePath, imageUri and imageFile are set from a picker result in onActivityResult and
	 * decodeImageFile.
	 */
	private String imagePath;

	private Uri imageUri;

	private File imageFile;

	/**
	 * Returns a file path for a picked image, or null. A content Uri is queried for its first row;
	 * a file Uri has its scheme prefix stripped. A null Uri or any other scheme gives null.
	 */
	public static String getPathFromUri(Context context, Uri uri) {
		File storageDir = new File("" + Environment.getExternalStorageDirectory());
		String path = null;
		if (uri != null) {
			if (uri.getScheme().compareTo("content") == 0) {
				Cursor cursor = context.getContentResolver().query(uri, null,
						null, null, null);
				if ((cursor != null) && (cursor.moveToFirst())) {
					// A provider without a "_data" column (documents, cloud galleries) gives no path.
					int columnIndex = cursor
							.getColumnIndex("_data");
					path = columnIndex == -1 ? null : cursor.getString(columnIndex);

					// On a device whose external storage path starts with /mnt, a path without
					// that prefix gets it. For example, /sdcard/a.jpg becomes /mnt/sdcard/a.jpg,
					// while /mnt/sdcard/a.jpg is left as it is.
					if (path != null && storageDir.getAbsolutePath().startsWith("/mnt")
							&& !path.startsWith("/mnt")) {
						path = "/mnt" + path;
					}
					cursor.close();
				}
			} else if (uri.getScheme().compareTo("file") == 0) {
				path = uri.toString().replace("file://", "");

				if (storageDir.getAbsolutePath().startsWith("/mnt")
						&& !path.startsWith("/mnt")) {
					path = "/mnt" + path;
				}
			}
		}
		return path;
	}

	/**
	 * Decodes one still bitmap with a new reader. On NotFoundException, or with no bitmap (a file
	 * that can't be read as a picture), it shows a toast and leaves the current view as it is.
	 */
	private void decodeBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			Toast.makeText(this, "无法识别", Toast.LENGTH_SHORT).show();
			return;
		}
		MultiFormatReader multiFormatReader = new MultiFormatReader();
		Result rawResult = null;

		Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>(
				2);

		// This local starts null, so the block below always runs: a picked image may hold any
		// product, 1D or QR format.
		Vector<BarcodeFormat> decodeFormats = null;

		if (decodeFormats == null || decodeFormats.isEmpty()) {
			decodeFormats = new Vector<BarcodeFormat>();
			decodeFormats.addAll(BarcodeFormats.PRODUCT_FORMATS);
			decodeFormats.addAll(BarcodeFormats.ONE_D_FORMATS);
			decodeFormats.addAll(BarcodeFormats.QR_CODE_FORMATS);
		}
		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);

		multiFormatReader.setHints(hints);
		try {
			// The bitmap's luminance is binarized locally by HybridBinarizer; decodeWithState
			// keeps the hints set above instead of resetting them.
			rawResult = multiFormatReader.decodeWithState(new BinaryBitmap(
					new HybridBinarizer(new BitmapLuminanceSource(bitmap))));

			String resultString = "包括内容：" + rawResult.getText() + " 编码方式："
					+ rawResult.getBarcodeFormat() + " 解析时间："
					+ rawResult.getTimestamp();

			// Only the decoded text goes to the result panel.
			showResult(rawResult.getText());
		} catch (NotFoundException e) {
			Toast.makeText(this, "无法识别", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}

	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return captureHandler;
	}

	/**
	 * Opens the camera driver on the given surface. On IOException or RuntimeException it returns
	 * before creating a handler, leaving the preview without scanning until the next resume or
	 * surface creation.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {

			CameraLight.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {

			return;
		}

		// A handler already built for this open is kept.
		if (captureHandler == null) {
			captureHandler = new ScanHandler(this, decodeFormats,
					characterSet);
		}
	}
 

	/**
	 * Static entry that lets code outside this class open the private image picker.
	 */
	public static void startGallery(CaptureActivity activity) {
		activity.openGallery();
	}

	private void showResult(final String resultString) {
		if (resultString.startsWith("1:") || resultString.startsWith("2:")
				|| resultString.startsWith("3:")) {

		} else if (resultString.startsWith("5")) {

		} else {

		}

		// Hides the scan button, hint and preview frame and shows the result panel, so the live
		// and picked paths end in the same view.
		actionButton.setVisibility(View.GONE);
		hintLayout.setVisibility(View.GONE);
		frameContainer.setVisibility(View.GONE);
		hintText.setVisibility(View.GONE);
		resultLayout.setVisibility(View.VISIBLE);
		resultText.setText(resultString);
		lastResult = resultString;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();

	}

	/**
	 * Takes a result from the live preview: it first tells the inactivity timer there was
	 * activity, then plays the beep and vibration allowed in onResume, then shows the text.
	 */
	public void handleDecode(Result rawResult, Bitmap barcode) {
		inactivityTimer.onActivity();
		playBeepAndVibrate();

		showResult(rawResult.getText());

	}

	/**
	 * Each setter returns the value it stores; these static accessors let code outside the class
	 * reach the private fields.
	 */
	public static boolean setLightOn(CaptureActivity activity, final boolean lightOn) {
		activity.lightOn = lightOn;
		return lightOn;
	}

	public static String getLastResult(CaptureActivity activity) {
		return activity.lastResult;
	}

	public static boolean isLightOn(CaptureActivity activity) {
		return activity.lightOn;
	}

	/**
	 * The flashlight toggle listener is attached to the captureBack view.
	 */
	private void bindFlashlightButton() {
		findViewById(R.id.captureBack).setOnClickListener(
				new FlashlightToggleListener(this));
	}

	/**
	 * Builds the player only when beeping is allowed and none exists yet, so later resumes reuse
	 * it. It plays the raw beep on the music stream at one tenth volume, and the asset descriptor
	 * is closed after setDataSource. On IOException the player is dropped, and playBeepAndVibrate
	 * then skips the sound.
	 */
	private void initBeep() {
		if (playBeep && mediaPlayer == null) {

			// While this screen is shown, the hardware volume keys act on the music stream that
			// carries the beep.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(0.1f, 0.1f);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	/**
	 * The sound needs both playBeep and a prepared player.
	 */
	private void playBeepAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}

		// Vibration for 200 ms does not depend on the sound.
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(200);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_capture);
		// CameraLight is initialised here, before onResume and the surface callback reach
		// CameraLight.get().
		CameraLight.init(getApplication());

		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		actionButton = (Button) findViewById(R.id.action_button);
		resultLayout = (RelativeLayout) findViewById(R.id.resultLayout);
		resultText = (TextView) findViewById(R.id.resultText);
		frameContainer = (FrameLayout) findViewById(R.id.frame_container);
		hintLayout = (RelativeLayout) findViewById(R.id.hint_layout);
		hintText = (TextView) findViewById(R.id.hint_text);
		albumText=(TextView)findViewById(R.id.albumText);
		
		// No surface is assumed until surfaceCreated reports one.
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);

		bindFlashlightButton();

		actionButton.setOnClickListener(new GalleryOpenListener(this));
		albumText.setOnClickListener(new  CopyResultClickListener (this));
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();

		super.onDestroy();
	}

	/**
	 * The handler is quit before the driver is closed and then set to null, so initCamera builds a
	 * new one on the next resume.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (captureHandler != null) {
			captureHandler.quitSynchronously();
			captureHandler = null;
		}

		CameraLight.get().closeDriver();
	}

	@Override
	protected void onResume() {
		super.onResume();

		SurfaceHolder surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view))
				.getHolder();

		// A surface that survived the pause lets the camera open at once. Otherwise this activity
		// registers for surfaceCreated, which opens it.
		if (hasSurface) {

			initCamera(surfaceHolder);
		} else {

			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);

		// Silent or vibrate ringer mode turns off only the beep for this resume; vibrate is still
		// set to true below.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeep();
		vibrate = true;

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Opens the camera only on the first creation after the flag was cleared.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only clears the flag; the camera itself is closed in onPause.
		hasSurface = false;

	}

	/**
	 * Asks for any image through a chooser; onActivityResult matches request code 4321.
	 */
	private void openGallery() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent,
				"Complete action using"), 4321);

	}

	/**
	 * Only RESULT_OK with request code 4321 is handled; any other result is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == RESULT_OK) {

			switch (requestCode) {
			case 4321:
				imageUri = data.getData();
				String path = getPathFromUri(this, imageUri);
				if (path == null) {
					// No file path: the picked image is read through its content stream.
					try {
						InputStream in = getContentResolver().openInputStream(imageUri);
						decodeBitmap(BitmapFactory.decodeStream(in));
						in.close();
					} catch (IOException e) {
						Toast.makeText(this, "无法识别", Toast.LENGTH_SHORT).show();
					}
					break;
				}
				// A real path is decoded from the file through decodeImageFile.
				imageFile = new File(path);
				decodeImageFile();
				break;
			}
		}
	}

	/**
	 * Loads imageFile through BitmapDecoder, passing 500 by 500 as the size, then decodes that
	 * bitmap. A null bitmap ends in the toast in decodeBitmap.
	 */
	private void decodeImageFile() {
		imagePath = imageFile.getAbsolutePath();
		Bitmap bitmap = BitmapDecoder.decodeSampledBitmap(CaptureActivity.this,
				imagePath, 500,
				500);

		decodeBitmap(bitmap);

	}
}
