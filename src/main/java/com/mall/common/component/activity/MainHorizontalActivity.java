/*
 * Runs the mall app's main screen. It is a drawer layout that hosts a product list page, account
 * shortcuts in the side drawer, a banner ad, avatar picking and upload, NFC product beams, and
 * background version and data checks. onCreate first resolves every view through initDrawer, then
 * binds clicks, shows the home list and posts a delayed data load on uiHandler. Handler, thread
 * and listener objects built with this activity reach its private state through the static
 * accessors that take the activity as a parameter. In the avatar flow, a camera result crops
 * imageFile and a crop result is Base64-encoded and uploaded; onStop packs stored advert click
 * counts into advertJson.
 */
package com.mall.common.component.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvabex.AdvertisementStyle320X50;
import com.mall.common.MallApplication;
import com.mall.common.R;
import com.mall.common.bean.Product;
import com.mall.common.view.custom.BadgeView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.MainHorizontalHandler;
import unnamed.MainDataLoadRunnable;
import unnamed.GalleryPickListener;
import unnamed.CameraCaptureListener;
import unnamed.DialogCancelListener;
import unnamed.UpdateDownloadListener;
import unnamed.StatusCheckThread;
import unnamed.AppDataSaveThread;
import unnamed.VersionCheckThread;
import unnamed.AppDatabaseHelper;
import unnamed.FetchDefaultListTask;
import unnamed.UploadIconTask;
import unnamed.MobileBindTask;
import unnamed.AppLogger;
import unnamed.NfcShareHelper;
import unnamed.NetworkRequest;
import unnamed.AppDataParser;
import unnamed.PreferenceHelper;
import unnamed.ShareHelper;
import unnamed.AppUtils;
import unnamed.AppState;
import unnamed.ProductListPage;

public class MainHorizontalActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private final int requestPickImage = 201;
	private final int requestCropImage = 202;
	/**
	 * Resolved once, when the class loads, against the external storage root. Listener code
	 * reaches it through getCameraDir.
	 */
	private static final File cameraDir = new File(Environment
			.getExternalStorageDirectory() + "/DCIM/Camera");
	public String updateUrl = "";
	public String message = "";
	/**
	 * isPaused is set true in onPause and false in onResume. Nothing in this activity reads it
	 * back.
	 */
	public boolean hasNewVersion = false,isPaused=false;
	public static String updateUserAgent;

	private WebView webView;
	private BadgeView orderBadge;
	private BadgeView messageBadge;
	private DrawerLayout drawerLayout;
	private TextView titleText;
	private View drawerPanel;
	private View menuButton;
	private View categoryButton;
	private TextView userNameText;
	private View nicknameView;
	private View cartView;
	private View orderView;
	private View addressView;
	private TextView phoneLabel;
	private TextView levelLabel;
	private LinearLayout loginLayout;
	private LinearLayout accountLayout;
	private ImageView avatarView;
	private ImageView settingsView;
	private ImageView shareView;
	private TextView connectUsView;
	private TextView companyView;
	private TextView feedbackView;
	private FrameLayout contentContainer;
	private ProductListPage homeFragment;
	private AppDatabaseHelper databaseHelper;
	private File imageFile;
	/**
	 * hasAdClick is only ever set true here, in onStop, when some advert has a nonzero stored
	 * click count. This class never resets it; that is left to setHasAdClick.
	 */
	private boolean isUploading =false,hasAdClick=false;
	/**
	 * Null until the avatar entry is first clicked. After that it holds the most recently created
	 * avatar dialog, which getAvatarDialog exposes.
	 */
	private AlertDialog avatarDialog=null;
	/**
	 * One tenth of the screen width, recomputed in adjustLayoutSize on every resume.
	 */
	private int unitWidth;
	/**
	 * Written only by onStop, and only when adverts exist; otherwise it keeps its earlier value or
	 * stays null. Read through getAdvertJson.
	 */
	private String advertJson;
	/**
	 * isRefreshing is cleared on every toggleDrawer call. isAppFront is refreshed from appIsFront
	 * in onPause and onStop.
	 */
	private boolean isAppFront=true,isAutoRefresh=true,isRefreshing=false;
	/**
	 * Built with this activity at construction time. It is handed to the list, upload and bind
	 * tasks and also runs the delayed MainDataLoadRunnable.
	 */
	private Handler uiHandler = new MainHorizontalHandler(this);
	/**
	 * Assigned in onCreate; onStop uses it as the context for PreferenceHelper.
	 */
	public MainHorizontalActivity self;
	private RelativeLayout adContainerLayout;
	

	/**
	 * Returns a content-picker intent whose extras ask for a 1:1 crop at 600x600. return-data true
	 * asks for the picture inline in the result's "data" extra, which is the same extra the 3021
	 * branch of onActivityResult reads.
	 */
	public static Intent createPickImageIntent() {
		Intent intent = new Intent("android.intent.action.GET_CONTENT", null);
		intent.setType("image/**");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 600);
		intent.putExtra("outputY", 600);
		intent.putExtra("return-data", true);
		return intent;
	}

	/**
	 * Carries the same square 600x600 crop extras as the picker intent, applied to the given image
	 * URI. startCrop launches it with request code 3021, so the cropped bitmap comes back through
	 * the "data" extra.
	 */
	public static Intent createCropIntent(Uri cameraImg) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(cameraImg, "image/**");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 600);
		intent.putExtra("outputY", 600);
		intent.putExtra("return-data", true);

		return intent;
	}

	/**
	 * Asks the camera to write a full-size photo to target. The 3023 branch later crops imageFile,
	 * so target should be stored with setImageFile before launching.
	 */
	public static Intent createCameraIntent(File target) {
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE", null);
		intent.putExtra("output", Uri.fromFile(target));
		return intent;
	}

	/**
	 * Blocking network read, so it must not run on the main thread. It returns null on any
	 * failure: a malformed URL leaves url null, and the resulting exception in the second try is
	 * swallowed along with any I/O error.
	 */
	public static BitmapDrawable loadDrawableFromUrl(String iconUrl) {

		URL url = null;
		BitmapDrawable img = null;

		try {
			url = new URL(iconUrl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			img = new BitmapDrawable(conn.getInputStream());
			conn.disconnect();
		} catch (Exception e) {
		}
		return img;
	}

	/**
	 * Returns null for a null bitmap. Otherwise it gives a quality-100 JPEG encoded with
	 * Base64.DEFAULT, which inserts line breaks in the output.
	 */
	public static String bitmapToBase64(Bitmap bitmap) {
		String result = null;
		ByteArrayOutputStream baos = null;
		try {
			if (bitmap != null) {
				baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

				baos.flush();
				baos.close();

				// Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
				// full data after the close above. The second close in finally is also harmless.
				byte[] bitmapBytes = baos.toByteArray();
				result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
			}
			return result;
		} catch (IOException e) {
			e.printStackTrace();
			return result;
		} finally {
			if (baos != null) {
				try {
					baos.flush();
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}


	// Static accessors for the handler, threads and listeners of this screen.
	public static Handler getUiHandler(MainHorizontalActivity activity) {
		return activity.uiHandler;
	}

	public static boolean isUploading(MainHorizontalActivity activity) {
		return activity.isUploading;
	}

	public static void setUploading(MainHorizontalActivity activity, boolean uploading) {
		activity.isUploading = uploading;
	}

	public static boolean hasAdClick(MainHorizontalActivity activity) {
		return activity.hasAdClick;
	}

	public static void setHasAdClick(MainHorizontalActivity activity, boolean hasAdClick) {
		activity.hasAdClick = hasAdClick;
	}

	public static String getAdvertJson(MainHorizontalActivity activity) {
		return activity.advertJson;
	}

	public static boolean isRefreshing(MainHorizontalActivity activity) {
		return activity.isRefreshing;
	}

	public static void setRefreshing(MainHorizontalActivity activity, boolean refreshing) {
		activity.isRefreshing = refreshing;
	}

	public static boolean isAutoRefresh(MainHorizontalActivity activity) {
		return activity.isAutoRefresh;
	}

	public static void setAutoRefresh(MainHorizontalActivity activity, boolean autoRefresh) {
		activity.isAutoRefresh = autoRefresh;
	}

	public static void openUpdateDialog(MainHorizontalActivity activity) {
		activity.showUpdateDialog();
	}

	public static View getNicknameView(MainHorizontalActivity activity) {
		return activity.nicknameView;
	}

	public static TextView getUserNameText(MainHorizontalActivity activity) {
		return activity.userNameText;
	}

	public static TextView getPhoneLabel(MainHorizontalActivity activity) {
		return activity.phoneLabel;
	}

	public static TextView getLevelLabel(MainHorizontalActivity activity) {
		return activity.levelLabel;
	}

	public static LinearLayout getLoginLayout(MainHorizontalActivity activity) {
		return activity.loginLayout;
	}

	public static ImageView getAvatarView(MainHorizontalActivity activity) {
		return activity.avatarView;
	}

	public static void updateBadgeCount(MainHorizontalActivity activity, int count) {
		activity.updateBadges(count);
	}

	public static void hideActivityBadges(MainHorizontalActivity activity) {
		activity.hideBadges();
	}

	public static AlertDialog getAvatarDialog(MainHorizontalActivity activity) {
		return activity.avatarDialog;
	}

	public static File getCameraDir() {
		return cameraDir;
	}

	public static File getImageFile(MainHorizontalActivity activity) {
		return activity.imageFile;
	}

	public static void setImageFile(MainHorizontalActivity activity, File imageFile) {
		activity.imageFile = imageFile;
	}

	public static String getPhotoFileName(MainHorizontalActivity activity) {
		return activity.createPhotoFileName();
	}

	public static WebView getWebView(MainHorizontalActivity activity) {
		return activity.webView;
	}

	public static void setWebView(MainHorizontalActivity activity, WebView webView) {
		activity.webView = webView;
	}

	/**
	 * Both badges get the same count and the same background. Counts of 10 or more, for example
	 * 12, use three_dot; anything below, including 9 and negative values, uses two_dot.
	 */
	private void updateBadges(int count) {
		if (count >= 10) {
			messageBadge.setBackgroundResource(R.drawable.three_dot);
			orderBadge.setBackgroundResource(R.drawable.three_dot);
		} else {
			messageBadge.setBackgroundResource(R.drawable.two_dot);
			orderBadge.setBackgroundResource(R.drawable.two_dot);
		}
		messageBadge.setText(count + "");
		orderBadge.setText(count + "");
		messageBadge.setVisibility(View.VISIBLE);
		orderBadge.setVisibility(View.VISIBLE);
	}

	private void hideBadges() {
		messageBadge.setVisibility(View.GONE);
		orderBadge.setVisibility(View.GONE);
	}

	/**
	 * The order matters: every field assigned here is dereferenced by bindClickListeners,
	 * initHomeFragment and adjustLayoutSize, so this must run first.
	 */
	private void initDrawer() {
		drawerLayout = (DrawerLayout) findViewById(R.id.app_drawer_layout);
		drawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
				GravityCompat.START);
		initTopViews();
		initContentContainer();
		initViews();
	}

	private void setupPlaceholder() {
	}

	/**
	 * Sizes the login block as a square of eight units. A 1080-pixel-wide display gives unitWidth
	 * 108 and an 864x864 block. The cast requires loginLayout's parent to be a LinearLayout.
	 */
	private void adjustLayoutSize() {
		int width = ((WindowManager) getBaseContext().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		unitWidth = width / 10;
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) loginLayout
				.getLayoutParams();

		params.width = unitWidth * 8;
		params.height = unitWidth * 8;
		loginLayout.setLayoutParams(params);
	}

	/**
	 * Acts only on ACTION_NDEF_DISCOVERED. It reads the first record of the first message and
	 * deserializes its payload. Any result that is not a Product is ignored; a Product opens its
	 * detail screen with both its id and the object itself.
	 */
	private void handleNfcIntent() {
		if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(getIntent().getAction())) {
			Parcelable[] rawMessages = getIntent().getParcelableArrayExtra(
					NfcAdapter.EXTRA_NDEF_MESSAGES);
			NdefMessage ndefMessage = (NdefMessage) rawMessages[0];
			NdefRecord ndefRecord = ndefMessage.getRecords()[0];
			byte[] payload = ndefRecord.getPayload();

			Object beamed = NfcShareHelper.deserialize(payload);
			Product product = beamed instanceof Product ? (Product) beamed : null;

			if (product != null) {
				Intent intent = new Intent(MainHorizontalActivity.this,
						NewProductDetailActivity.class);
				intent.putExtra("id", product.getId());
				intent.putExtra("product", product);
				startActivity(intent);
			}
		}
	}

	private void initTopViews() {
		titleText = (TextView) findViewById(R.id.app_title_text);
		menuButton = findViewById(R.id.app_top_slide);
		categoryButton = findViewById(R.id.app_top_catepop);
		messageBadge = (BadgeView) findViewById(R.id.app_message);
		messageBadge.setVisibility(View.GONE);
	}

	private void initContentContainer() {
		contentContainer = (FrameLayout) findViewById(R.id.app_content);
	}

	/**
	 * Sets the drawer width to seven ninths of the screen. Multiplying before dividing keeps
	 * integer precision: 1080 * 7 = 7560, and 7560 / 9 = 840 pixels.
	 */
	private void initViews() {
		drawerPanel = findViewById(R.id.left_drawer);
		ViewGroup.LayoutParams params = drawerPanel.getLayoutParams();
		int width = getResources().getDisplayMetrics().widthPixels;
		params.width = width * 7 / 9;
		drawerPanel.setLayoutParams(params);

		avatarView = (ImageView) findViewById(R.id.avatar_value);
		cartView = findViewById(R.id.cart_value);
		orderView = findViewById(R.id.order_value);
		addressView = findViewById(R.id.address_value);
		userNameText = (TextView) findViewById(R.id.nickname_value_text);
		nicknameView = findViewById(R.id.nickname_item);
		orderBadge = (BadgeView) findViewById(R.id.order);
		orderBadge.setVisibility(View.GONE);

		settingsView = (ImageView) findViewById(R.id.settings);
		phoneLabel = (TextView) findViewById(R.id.phone_value_text);
		shareView = (ImageView) findViewById(R.id.share);
		loginLayout = (LinearLayout) findViewById(R.id.avatar_item);
		levelLabel = (TextView) findViewById(R.id.member_value_text);
		connectUsView = (TextView) findViewById(R.id.contact_us);
		companyView = (TextView) findViewById(R.id.introduction);
		accountLayout = (LinearLayout) findViewById(R.id.cart_item);
		feedbackView = (TextView) findViewById(R.id.feedback);
	}

	/**
	 * Every view here routes to onClick, which dispatches on the view id.
	 */
	private void bindClickListeners() {
		avatarView.setOnClickListener(this);
		cartView.setOnClickListener(this);
		orderView.setOnClickListener(this);
		settingsView.setOnClickListener(this);
		connectUsView.setOnClickListener(this);
		companyView.setOnClickListener(this);
		feedbackView.setOnClickListener(this);
		shareView.setOnClickListener(this);
		menuButton.setOnClickListener(this);
		categoryButton.setOnClickListener(this);
		loginLayout.setOnClickListener(this);
		nicknameView.setOnClickListener(this);
		addressView.setOnClickListener(this);
	}

	private void initHomeFragment() {

		titleText.setText(R.string.nav_all);
		showFragment(0);
	}

	/**
	 * Only position 0 is handled; other positions do nothing. The ProductListPage is created
	 * lazily once and its view added to the container a single time. Later calls reuse it but call
	 * setMenu again and make it visible.
	 */
	private void showFragment(int position) {

		switch (position) {

		case 0:

			if (homeFragment == null) {
				homeFragment = new ProductListPage(this, titleText);
				contentContainer.addView(homeFragment.getView());
			}
			homeFragment.setMenu(searchDelegate);
			homeFragment.getView().setVisibility(View.VISIBLE);
			break;

		}
	}

	/**
	 * Besides opening or closing the drawer, every call starts a version check, a data save and a
	 * default-list fetch, and clears isRefreshing. The cart, address and order clicks also go
	 * through here, so they trigger the same work.
	 */
	private void toggleDrawer() {

		if (drawerLayout.isDrawerOpen(drawerPanel)) {

			drawerLayout.closeDrawer(drawerPanel);
		} else {

			drawerLayout.openDrawer(drawerPanel);
		}
		new VersionCheckThread(MainHorizontalActivity.this).start();
		new AppDataSaveThread(this).start();
		new FetchDefaultListTask(mContext, uiHandler).start();
		isRefreshing=false;
	}

	// Asks whether the newer version should be installed now.
	private void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("\u63d0\u793a");
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setMessage("\u76ee\u524d\u6709\u65b0\u7248\u672c\uff0c\u662f\u5426\u7acb\u5373\u66f4\u65b0\uff1f");
		builder.setNegativeButton("\u4ee5\u540e\u518d\u8bf4", new DialogCancelListener(this));
		builder.setPositiveButton("\u7acb\u5373\u66f4\u65b0", new UpdateDownloadListener(this));
		builder.setCancelable(false);
		builder.show();
	}

	/**
	 * The quoted IMG is literal text, giving names such as IMG_yyyyMMdd_HHmmss.jpg in the default
	 * locale. Resolution is one second, so two calls within the same second return the same name.
	 */
	private String createPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	/**
	 * Any exception while launching, such as no activity able to handle the crop action or a null
	 * target, is caught and reported with a toast. A successful crop returns under 3021.
	 */
	protected void startCrop(File target) {
		try {

			sendBroadcast(new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE));
			Uri cameraImg = Uri.fromFile(target);
			Intent intent = createCropIntent(cameraImg);

			startActivityForResult(intent, 3021);
		} catch (Exception e) {
			Toast.makeText(this, "not find photo ", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only RESULT_OK results reach this switch; request code 999 is checked below whatever the
		// result code.
		if (resultCode == Activity.RESULT_OK) {

			switch (requestCode) {
			case 3021:

				// A crop that returns no picture uploads nothing.
				Bitmap bitmap = data == null ? null : (Bitmap) data.getParcelableExtra("data");
				String base64 = bitmapToBase64(bitmap);
				if (base64 != null) {
					// The upload runs off the UI thread, and uiHandler receives whatever the task
					// posts back.
					new UploadIconTask(mContext, uiHandler, base64).start();
				}
				break;
			case 3023:
				// A camera capture finished, so the photo written to imageFile goes straight into
				// the crop step.
				startCrop(imageFile);
				break;
			// 4001, 4002 and 4005 are the request codes the drawer uses when a phone check was
			// needed first. A successful check continues to the cart, orders or address screen.
			case 4001:
				Intent cartIntent = new Intent(this, ShopcarActivity.class);
				startActivity(cartIntent);
				break;
			case 4002:
				Intent orderIntent = new Intent(this, MyOrderActivity.class);
				startActivity(orderIntent);
				break;
			case 4005:
				Intent addressIntent = new Intent(this,
						ManagementAddressActivity.class);
				startActivity(addressIntent);
				break;
			case 9999:
				// Any returned data clears every filter on the home list; the contents of data are
				// not read.
				if (data != null) {
					homeFragment.applyFilter(null, null, null, null);

				}
				break;
			}
		}
		// Reloads the home list from the start, but only with a network connection, with
		// AppState.currentIndex at 0 and after the home page exists.
		if ((requestCode == 999)) {
			if (NetworkRequest.isNetworkAvailable(this)) {
				if(AppState.currentIndex==0&&homeFragment!=null){
					homeFragment.resetList(0);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Most account entries require a network connection, which shows a Wi-Fi dialog when it is
		// missing, and a nonempty phone from AppUtils.getPhone. Without a phone they open
		// CheckPhoneActivity instead.
		switch (v.getId()) {
		case R.id.app_top_slide:
			toggleDrawer();
			break;
		case R.id.app_top_catepop:
			Intent intent = new Intent(MainHorizontalActivity.this,
					CategoryActivity.class);
			// The id text of the second category is parsed as a long. This needs at least two
			// categories and a numeric id, or it throws.
			intent.putExtra("categoryId", Long.parseLong(AppConfig.categories[1]
					.getId()));
			intent.putExtra("categoryName", getResources().getString(
					R.string.my_ture_stuff));
			startActivity(intent);
			break;
		case R.id.nickname_item:// 进入昵称
			if (NetworkRequest.isNetworkAvailable(mContext)) {
				if (!TextUtils.isEmpty(AppUtils.getPhone(mContext))) {
					startActivity(new Intent(this, InPutNickName.class));
				} else {
					Intent in = new Intent(mContext, CheckPhoneActivity.class);
					mContext.startActivity(in);
				}
			} else {
				NetworkRequest.showWifiDialog(this);
			}
			break;
		case R.id.cart_value:
			if (NetworkRequest.isNetworkAvailable(mContext)) {
				toggleDrawer();
				if (!TextUtils.isEmpty(AppUtils.getPhone(mContext))) {
					startActivity(new Intent(this,
							ShopcarActivity.class));
				} else {
					Intent in = new Intent(mContext, CheckPhoneActivity.class);
					// The request code brings a successful phone check back to onActivityResult,
					// which then opens the cart.
					mContext.startActivityForResult(in, 4001);
				}
			} else {
				NetworkRequest.showWifiDialog(this);
			}
			break;
		case R.id.address_value:
			if (NetworkRequest.isNetworkAvailable(mContext)) {
				toggleDrawer();
				if (!TextUtils.isEmpty(AppUtils.getPhone(mContext))) {
					Intent addressIntent=new Intent(this,ManagementAddressActivity.class);
					addressIntent.putExtra("ishaveData", "nodate");
					startActivity(addressIntent);
				} else {
					Intent in = new Intent(mContext, CheckPhoneActivity.class);
					mContext.startActivityForResult(in, 4005);
				}
			} else {
				NetworkRequest.showWifiDialog(this);
			}
			break;
		case R.id.order_value:
			if (NetworkRequest.isNetworkAvailable(mContext)) {
				toggleDrawer();
				if (!TextUtils.isEmpty(AppUtils.getPhone(mContext))) {
					Intent orderIntent = new Intent(this, MyOrderActivity.class);
					startActivity(orderIntent);
				} else {
					Intent in = new Intent(mContext, CheckPhoneActivity.class);
					mContext.startActivityForResult(in, 4002);
				}
			} else {
				NetworkRequest.showWifiDialog(this);
			}
			break;
		// Only a user with a phone can pick an avatar. The album and camera rows get their own
		// listeners, and the created dialog is kept in avatarDialog so it can be reached through
		// getAvatarDialog.
		case R.id.avatar_value:
			if (NetworkRequest.isNetworkAvailable(mContext)) {
				if (!TextUtils.isEmpty(AppUtils.getPhone(mContext))) {

					LayoutInflater inflater=LayoutInflater.from(this);
					View dialogView=inflater.inflate(R.layout.dialog_image, null);
					LinearLayout albumView=(LinearLayout) dialogView.findViewById(R.id.photo_album);
					LinearLayout cameraView=(LinearLayout) dialogView.findViewById(R.id.take_photo);
					
					albumView.setOnClickListener(new GalleryPickListener(this));
					cameraView.setOnClickListener(new CameraCaptureListener(this));
					
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("上传头像");
					builder.setView(dialogView);
					avatarDialog=builder.create();
					avatarDialog.show();
				} else {
					startActivity(new Intent(mContext, CheckPhoneActivity.class));
				}
			} else {
				NetworkRequest.showWifiDialog(this);
			}
			break;
		// Only acts when no phone is stored, sending the user to the phone check; a logged-in tap
		// does nothing.
		case R.id.avatar_item:
			if (NetworkRequest.isNetworkAvailable(mContext)) {
				if (TextUtils.isEmpty(AppUtils.getPhone(mContext))) {
					Intent in = new Intent(mContext, CheckPhoneActivity.class);
					mContext.startActivity(in);
				}
			} else {
				NetworkRequest.showWifiDialog(this);
			}
			break;
		case R.id.settings:
			startActivity(new Intent(this, FunctionSettingsActivity.class));
			break;
		case R.id.contact_us:
			startActivity(new Intent(this, ConnectUsActivity.class));
			break;
		case R.id.share:
			if (NetworkRequest.isNetworkAvailable(mContext)) {
				// Shares with the application's name and token taken from MallApplication.
				ShareHelper.shareWithShareSdk(MainHorizontalActivity.this,
						((MallApplication) getApplication()).getAppName(),
						((MallApplication) getApplication()).getToken(),
						null, "fromAppDatil");
			} else {
				NetworkRequest.showWifiDialog(mContext);
			}
			break;
		case R.id.feedback:
			startActivity(new Intent(this, FeedbackActivity.class));
			break;
		case R.id.introduction:
			startActivity(new Intent(this, CompanyIntroduceActivity.class));
			break;
		}
	}

	@SuppressLint({"InlinedApi", "NewApi"})
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView has to come before initDrawer and the ad container lookup, because they
		// call findViewById.
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_main_horizontal);
		databaseHelper = AppDatabaseHelper.getInstance(mContext);
		self = this;
		setTitleBarColor();
		handleNfcIntent();
		initDrawer();
		
		//标题下的广告
		adContainerLayout = (RelativeLayout) findViewById(R.id.app_head);
		// The header is cleared before one full-width, wrap-height ad view is added, so repeated
		// creation never stacks ads.
		adContainerLayout.removeAllViews();
	    AdvertisementStyle320X50 adView = new AdvertisementStyle320X50(this, "", "");
	    ViewGroup.LayoutParams adParams = new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		adContainerLayout.addView(adView, adParams);
        
		
		bindClickListeners();
		initHomeFragment();
		setupPlaceholder();
		// Version and data threads start only when a network is available. The data load below is
		// always posted and runs about 5000 ms later on uiHandler.
		if(NetworkRequest.isNetworkAvailable(this)){
			new VersionCheckThread(MainHorizontalActivity.this).start();
			new AppDataSaveThread(this).start();
		}
		uiHandler.postDelayed(new MainDataLoadRunnable(MainHorizontalActivity.this),
				1000 * 5);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isDoKeyEvent = false;
		// Back is always consumed. It closes the drawer if open, otherwise it closes the database
		// helper; AppUtils.handleBackPress runs in both cases.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(drawerLayout.isDrawerOpen(drawerPanel)){
				drawerLayout.closeDrawer(drawerPanel);
			}else {
				databaseHelper.close();
			}
			AppUtils.handleBackPress(this);
			isDoKeyEvent = true;
		} else {
			isDoKeyEvent = super.onKeyDown(keyCode, event);
		}
		return isDoKeyEvent;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppLogger.log("MainActivity", "onDestroy");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent must come first so that handleNfcIntent, which reads getIntent, sees the new
		// intent rather than the launching one.
		setIntent(intent);
		handleNfcIntent();
	}

	@Override
	protected void onPause() {
		AppLogger.log("MainActivity", "onPause");
		super.onPause();
		isPaused=true;
		// Records from appIsFront whether the app is still in front after pausing.
		isAppFront=appIsFront();
		
	}

	@Override
	public void onResume() {
		super.onResume();
		isPaused=false;

		// Every resume starts a default-list fetch and a mobile bind task and recomputes the login
		// block size, because adjustLayoutSize depends on the current screen width.
		new FetchDefaultListTask(mContext, uiHandler).start();
		adjustLayoutSize();
		new MobileBindTask(mContext, uiHandler).start();
	}

	@Override
	protected void onStop() {
		super.onStop();
		JSONArray advertArr = new JSONArray();
		PreferenceHelper prefsStore=new PreferenceHelper(self);
		// A null advert list counts as empty. In that case nothing is built, advertJson is left
		// unchanged and no status check starts.
		int length=AppConfig.adverts==null?0:AppConfig.adverts.size();
		if(length!=0){
			for (int i = 0; i < length; i++) {
				HashMap<String, Object> advertClick=new HashMap<String, Object>();
				// Click counts are stored per advert under a key built from the prefix and the id.
				// For example, advert 7 with 3 stored clicks becomes {"id":7,"count":3} in the
				// array.
				int count = prefsStore.getInt("advert_click_count" + AppConfig.adverts.get(i).getId(), 0);
				if(count!=0){
					hasAdClick=true;
				}
				advertClick.put("id", AppConfig.adverts.get(i).getId());
				advertClick.put("count",count);
				advertArr.put(new JSONObject(advertClick));
			}
			// The advert array is added under "ads" next to the base parameters from
			// AppDataParser. The status check starts only with a network connection and runs after
			// advertJson is set.
			JSONObject adJson=new JSONObject(AppDataParser.buildBaseParams());
			try {
				adJson.put("ads", advertArr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			advertJson=adJson.toString();	
			if(NetworkRequest.isNetworkAvailable(this)){
				new StatusCheckThread(this).start();
			}			
		}
		isAppFront=appIsFront();
		
	}
		

}
