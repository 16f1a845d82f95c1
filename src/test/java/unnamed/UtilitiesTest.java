/*
 * Runs the utility tools through Robolectric: the menu, the weather and train queries against the
 * test server, and the barcode scanner fed with generated QR codes. The scanner tests reach the
 * camera through CameraLight, which openCamera opens by reporting the preview surface as created.
 * releaseCamera closes it after each test so the next one starts with no open driver. Pictures for
 * the gallery path are written as PNG files into the app's cache directory and handed back as the
 * picker's result through pick.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mall.common.R;
import com.mall.common.component.activity.CaptureActivity;
import com.mall.common.component.activity.TrainQueryResultActivity;
import com.mall.common.component.activity.UtilityActivity;
import com.mall.common.component.activity.WeatherActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

/** The utility tools: the menu, the weather, the train timetable and the scanner. */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest extends AppTestSupport {

	@Before
	public void beepPlays() {
		// Robolectric's media player plays only sources it is told about: the scanner's beep.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
	}

	@After
	public void releaseCamera() {
		// Only tests that call openCamera open the driver, so there may be none to close.
		if (CameraLight.get() != null) {
			CameraLight.get().closeDriver();
		}
	}

	@Test
	public void menuOpensEachTool() {
		UtilityActivity menu = start(UtilityActivity.class, null);
		// Entries and tools pair by index: the first entry must open the scanner, the second the
		// weather, the third the trains.
		int[] entries = { R.id._website, R.id._phone, R.id._email };
		Class<?>[] tools = { CaptureActivity.class, WeatherActivity.class, TrainQueryResultActivity.class };
		for (int i = 0; i < entries.length; i++) {
			menu.findViewById(entries[i]).performClick();
			assertEquals(tools[i], follow().getClass());
		}
	}

	@Test
	public void weatherForDefaultAndTypedCity() throws Exception {
		WeatherActivity screen = start(WeatherActivity.class, null);
		ListView list = screen.findViewById(R.id._list_weather);
		// The default city's answer fills three rows, and the progress must be hidden once they
		// are shown.
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 3));
		assertEquals(View.INVISIBLE, screen.findViewById(R.id._weather_progress).getVisibility());
		assertEquals("-3℃/8℃", rowText(list, 0, R.id.weather_item_degree));
		assertTrue(rowText(list, 0, R.id.weather_item_date).endsWith("晴"));
		assertEquals("北风3-4级", rowText(list, 0, R.id.weather_item_wind));
		ImageView icon = list.getAdapter().getView(0, null, list).findViewById(R.id.weather_item_image1);
		// The icon is compared by resource id: the first row must use drawable image_0.
		assertEquals(screen.getResources().getIdentifier("image_0", "drawable", screen.getPackageName()), shadowOf(icon.getDrawable()).getCreatedFromResId());

		((TextView) screen.findViewById(R.id._city_input)).setText("上海");
		screen.findViewById(R.id.btn_apply).performClick();
		assertTrue(waitFor(() -> "8℃/12℃".equals(rowText(list, 0, R.id.weather_item_degree))));
		// The typed city is what the service receives as theCityCode.
		assertEquals("上海", server.lastBody("weatherServiceUrl/getWeather").getString("theCityCode"));
	}

	@Test
	public void weatherUnknownOrEmptyCity() throws Exception {
		WeatherActivity screen = start(WeatherActivity.class, null);
		ListView list = screen.findViewById(R.id._list_weather);
		View progress = screen.findViewById(R.id._weather_progress);
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 3));

		// an unknown city: the service answers no days, so the list empties
		((TextView) screen.findViewById(R.id._city_input)).setText("火星");
		screen.findViewById(R.id.btn_apply).performClick();
		assertEquals(View.VISIBLE, progress.getVisibility());
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 0 && progress.getVisibility() == View.INVISIBLE));

		// an empty city starts no query
		((TextView) screen.findViewById(R.id._city_input)).setText("");
		screen.findViewById(R.id.btn_apply).performClick();
		assertEquals(View.INVISIBLE, progress.getVisibility());

		// the weather service fails: the query still ends
		String service = AppConfig.weatherServiceUrl;
		// An address the server does not serve makes the query fail; finally restores the static
		// URL, since AppConfig is shared with later tests.
		AppConfig.weatherServiceUrl = server.base + "/noWeatherService";
		try {
			((TextView) screen.findViewById(R.id._city_input)).setText("上海");
			screen.findViewById(R.id.btn_apply).performClick();
			assertEquals(View.VISIBLE, progress.getVisibility());
			assertTrue(waitFor(() -> progress.getVisibility() == View.INVISIBLE));
		} finally {
			AppConfig.weatherServiceUrl = service;
		}
	}

	@Test
	public void trainsByNumberAndByStations() throws Exception {
		TrainQueryResultActivity screen = start(TrainQueryResultActivity.class, null);
		ListView list = screen.findViewById(R.id._list_train_result);
		((TextView) screen.findViewById(R.id._day)).setText("G10");
		// Text in _day queries by train code; the answer for G10 lists G101 and G105.
		screen.findViewById(R.id.btn_apply).performClick();
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 2));
		assertEquals("G101", rowText(list, 0, R.id.train_item_code));
		assertEquals("G105", rowText(list, 1, R.id.train_item_code));
		assertEquals("北京南 - 上海虹桥", rowText(list, 1, R.id.train_item_run));

		((TextView) screen.findViewById(R.id._day)).setText("");
		((TextView) screen.findViewById(R.id._station_from)).setText("济南");
		((TextView) screen.findViewById(R.id._station_to)).setText("上海");
		// With _day emptied, the two stations are used, and the departure is sent as StartStation.
		screen.findViewById(R.id.btn_apply).performClick();
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 2 && "济南西 08:34".equals(rowText(list, 0, R.id.train_item_start))));
		assertEquals("上海 10:58", rowText(list, 1, R.id.train_item_arrive));
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.train_progressbar).getVisibility());
		assertEquals("济南", server.lastBody("baseUrl/getStationAndTimeByStationName").getString("StartStation"));
	}

	@Test
	public void trainQueryWithoutArrivalIsRefused() throws Exception {
		TrainQueryResultActivity screen = start(TrainQueryResultActivity.class, null);
		ListView list = screen.findViewById(R.id._list_train_result);
		((TextView) screen.findViewById(R.id._station_from)).setText("北京");
		// Only a departure is given, so the query is refused at once with a toast, and the
		// progress bar never leaves GONE.
		screen.findViewById(R.id.btn_apply).performClick();
		assertEquals("您没有输入终点站", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, screen.findViewById(R.id.train_progressbar).getVisibility());

		// an empty departure is taken as 北京
		((TextView) screen.findViewById(R.id._station_from)).setText("");
		((TextView) screen.findViewById(R.id._station_to)).setText("天津");
		screen.findViewById(R.id.btn_apply).performClick();
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 1));
		assertEquals("G105", rowText(list, 0, R.id.train_item_code));
	}

	@Test
	public void offlineQueriesTellTheUser() throws Exception {
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the weather screen's first query and the train query both end
		// with a toast instead of a result.
		shadowOf(network).setActiveNetworkInfo(null);
		WeatherActivity weather = start(WeatherActivity.class, null);
		assertTrue(waitFor(() -> weather.findViewById(R.id._weather_progress).getVisibility() == View.INVISIBLE));
		assertEquals("未连接网络", ShadowToast.getTextOfLatestToast());

		TrainQueryResultActivity trains = start(TrainQueryResultActivity.class, null);
		((TextView) trains.findViewById(R.id._day)).setText("G101");
		trains.findViewById(R.id.btn_apply).performClick();
		assertTrue(waitFor(() -> trains.findViewById(R.id.train_progressbar).getVisibility() == View.INVISIBLE));
		assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void scanPreviewFrame() throws Exception {
		CaptureActivity screen = start(CaptureActivity.class, null);
		Camera camera = openCamera(screen);
		Camera.Size size = camera.getParameters().getPreviewSize();
		// A YUV420 preview frame holds width×height luminance bytes followed by half as many
		// chroma bytes; e.g. 640×480 gives 460800 bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// 128 is neutral for the chroma bytes; the loop below rewrites only the luminance part.
		Arrays.fill(frame, (byte) 128);
		BitMatrix code = new QRCodeWriter().encode("http://shop.example/p/7", BarcodeFormat.QR_CODE, 300, 300);
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				// Centres the 300×300 code: with a 640-wide frame cx = x - 170, so the code covers
				// x 170..469, and pixels outside it are white (255).
				int cx = x - (size.width - 300) / 2, cy = y - (size.height - 300) / 2;
				boolean dark = cx >= 0 && cy >= 0 && cx < 300 && cy < 300 && code.get(cx, cy);
				frame[y * size.width + x] = (byte) (dark ? 0 : 255);
			}
		}
		// Delivers the frame to the screen's preview callback, as the camera would.
		shadowOf(camera).invokePreviewCallback(frame);
		TextView result = screen.findViewById(R.id.resultText);
		assertTrue(waitFor(() -> "http://shop.example/p/7".equals(result.getText().toString())));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.resultLayout).getVisibility());
		// A decoded code vibrates for 200 ms and starts the beep player held in the screen's
		// mediaPlayer field.
		assertEquals(200, shadowOf(RuntimeEnvironment.getApplication().getSystemService(Vibrator.class)).getMilliseconds());
		MediaPlayer beep = ReflectionHelpers.getField(screen, "mediaPlayer");
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(beep).getState());
	}

	@Test
	public void galleryImageDecodedAndCopied() throws Exception {
		CaptureActivity screen = start(CaptureActivity.class, null);
		screen.findViewById(R.id.albumText).performClick();
		// Before any result, albumText copies nothing and says so.
		assertEquals("没有内容要复制", ShadowToast.getTextOfLatestToast());

		// After a picked file decodes, the text is shown, action_button is hidden, and albumText
		// then copies the text to the clipboard.
		pick(screen, Uri.fromFile(qrImage("扫码购 No.42")));
		assertEquals("扫码购 No.42", ((TextView) screen.findViewById(R.id.resultText)).getText().toString());
		assertEquals(View.GONE, screen.findViewById(R.id.action_button).getVisibility());
		screen.findViewById(R.id.albumText).performClick();
		assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
		ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("扫码购 No.42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void galleryImageWithoutFilePath() throws Exception {
		// a picker that answers with a content address nobody can query for a path
		CaptureActivity screen = start(CaptureActivity.class, null);
		// No provider serves this authority, so only the registered stream can be read; decoding
		// must not need a file path.
		Uri picked = Uri.parse("content://unnamed.picker/image/43");
		shadowOf(screen.getContentResolver()).registerInputStream(picked, new FileInputStream(qrImage("扫码购 No.43")));
		pick(screen, picked);
		assertEquals("扫码购 No.43", ((TextView) screen.findViewById(R.id.resultText)).getText().toString());

		// a documents provider: its row names the image but has no file path column
		screen = start(CaptureActivity.class, null);
		// Documents answers queries with only a display name column, so the image is again read
		// through the registered stream.
		Robolectric.setupContentProvider(Documents.class, "unnamed.documents");
		picked = Uri.parse("content://unnamed.documents/document/image%3A44");
		shadowOf(screen.getContentResolver()).registerInputStream(picked, new FileInputStream(qrImage("扫码购 No.44")));
		pick(screen, picked);
		assertEquals("扫码购 No.44", ((TextView) screen.findViewById(R.id.resultText)).getText().toString());
	}

	/** A documents provider as on newer phones: it lists a picked image by name only. */
	public static class Documents extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// One row per query, whatever the projection or selection: the decoded last path
			// segment plus .png, e.g. image:44 gives image:44.png.
			MatrixCursor row = new MatrixCursor(new String[] { "_display_name" });
			row.addRow(new Object[] { uri.getLastPathSegment() + ".png" });
			return row;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void galleryImageWithoutCode() throws Exception {
		CaptureActivity screen = start(CaptureActivity.class, null);
		// An all-white 200×200 picture holds no code, so decoding fails with a toast and the
		// result panel stays hidden.
		Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		blank.eraseColor(0xffffffff);
		pick(screen, Uri.fromFile(save(blank)));
		assertEquals("无法识别", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, screen.findViewById(R.id.resultLayout).getVisibility());

		// a file that is no picture at all
		File text = File.createTempFile("pick", ".txt", RuntimeEnvironment.getApplication().getCacheDir());
		Files.write(text.toPath(), "扫码购".getBytes("UTF-8"));
		// Resetting makes sure the toast checked next comes from this pick, not from the earlier
		// one with the same text.
		ShadowToast.reset();
		pick(screen, Uri.fromFile(text));
		assertEquals("无法识别", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void flashlightTogglesTorch() throws Exception {
		CaptureActivity screen = start(CaptureActivity.class, null);
		Camera camera = openCamera(screen);
		View light = screen.findViewById(R.id.captureBack);
		light.performClick();
		// Each click on captureBack toggles the open camera's flash mode between torch and off.
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		light.performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
	}

	/** The system reports the preview surface ready; the screen then opens the camera. */
	private static Camera openCamera(CaptureActivity screen) {
		SurfaceView preview = screen.findViewById(R.id.preview_view);
		// Calls every registered surface callback as the system would once the surface exists; the
		// screen's callback opens the camera, which is then read from CameraLight's camera field.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
		}
		return ReflectionHelpers.getField(CameraLight.get(), "camera");
	}

	/** Taps the album button and answers the picker with the image. */
	private static void pick(CaptureActivity screen, Uri image) {
		screen.findViewById(R.id.action_button).performClick();
		// The album button must start a chooser for a result; the answer goes back to that same
		// intent with RESULT_OK and the image as its data.
		Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(image));
	}

	private static File qrImage(String text) throws Exception {
		// UTF-8 lets the Chinese text round-trip; each cell of the 400×400 matrix becomes one
		// black or white pixel.
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400, Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
		Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < 400; y++) {
			for (int x = 0; x < 400; x++) {
				bitmap.setPixel(x, y, code.get(x, y) ? 0xff000000 : 0xffffffff);
			}
		}
		return save(bitmap);
	}

	private static File save(Bitmap bitmap) throws Exception {
		// A temporary PNG in the app's cache directory; PNG is lossless, so the quality value
		// changes nothing.
		File file = File.createTempFile("pick", ".png", RuntimeEnvironment.getApplication().getCacheDir());
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	private static String rowText(ListView list, int position, int id) {
		// Answers null while the row does not exist yet, so waitFor conditions can compare with
		// equals before the list fills; the row view is built fresh from the adapter each time.
		if (list.getAdapter().getCount() <= position) {
			return null;
		}
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}
}
