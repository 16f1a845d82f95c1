/*
 * Shared base for the app's screens. onCreate hides the title bar, locks portrait, registers the
 * activity with AppManager, builds a non-cancelable loading dialog and records the screen width.
 * The lifecycle callbacks toggle the isShowing flag and pass pause, stop and destroy on to the
 * search helper. Umeng analytics hears of pause and resume only when the manifest holds an
 * UMENG_APPKEY meta-data value, and image loading is paused and resumed alongside. When
 * mSupportSlideFinish is set, every dispatched touch also reaches onTouchEvent, where a long
 * rightward drag finishes the screen with a slide-out animation.
 */
package com.mall.common.component.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import cn.jpush.android.api.JPushInterface;

import com.mall.common.MallApplication;
import com.mall.common.R;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.List;

import unnamed.AppConfig;
import unnamed.AppManager;
import unnamed.AppUtils;
import unnamed.ImageLoader;
import unnamed.NfcShareHelper;
import unnamed.SearchDelegate;

/**
 * activity基类
 */
public class BaseActivity extends FragmentActivity implements
		OnGestureListener {

	/**
	 * The constructor fixes fraction digits at exactly two, so 3.5 formats as "3.50" and 12 as
	 * "12.00".
	 */
	public DecimalFormat decimalFormat = new DecimalFormat("#########.##");

	/**
	 * True from onResume until onPause, set through setShowing.
	 */
	private boolean isShowing;

	public BaseActivity mContext;

	public ProgressDialog mWaitDialog;

	/**
	 * Scans the running processes for one named after this package with foreground importance; a
	 * null list or no match yields false.
	 */
	protected boolean appIsFront() {
		ActivityManager am = (ActivityManager) getApplicationContext()
				.getSystemService(ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		List<RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
		if (appProcesses != null) {
			for (RunningAppProcessInfo appProcess : appProcesses) {
				if (appProcess.processName.equals(packageName)
						&& appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					return true;
				}
			}
		}
		return false;
	}

	public ImageLoader mImageFetcher;

	/**
	 * Normal dispatch runs first, then the same event is fed to onTouchEvent for the
	 * slide-to-finish check; super's result is discarded.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		super.dispatchTouchEvent(ev);
		if (mSupportSlideFinish) {
			onTouchEvent(ev);
		}
		return false;
	}

	public NfcShareHelper nfc;

	/**
	 * Filled in onCreate; half of it is the minimum rightward travel for both swipe checks.
	 */
	private int mScreenWidth;

	public SearchDelegate searchDelegate;

	public ProgressDialog getWaitDialog() {
		return mWaitDialog;
	}

	public boolean isShowing() {
		return isShowing;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The dialog is dismissed only after super has handled the back press.
		if (mWaitDialog != null && mWaitDialog.isShowing()) {
			mWaitDialog.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before content is set, so subclasses call
		// super.onCreate before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this;
		nfc = new NfcShareHelper(this);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Paired with removeActivity in onDestroy.
		AppManager.getInstance().addActivity(this);
		searchDelegate = new SearchDelegate(this);
		mScreenWidth = AppUtils.getScreenWidth(this);
		mWaitDialog = new ProgressDialog(this);
		mWaitDialog.setMessage("加载中……");
		mWaitDialog.setCancelable(false);
		// Static width shared across activities, filled only while it is still zero.
		if (AppConfig.screenWidth == 0) {
			AppConfig.screenWidth = AppUtils.getScreenWidth(mContext);
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (searchDelegate != null) {
			searchDelegate.onDestroy();
		}
		AppManager.getInstance().removeActivity(this);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * 非主界面手势监听处理，向右滑退出当前界面
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// With a 1080 px screen, x must exceed 540; at x = 600 the vertical drift must stay under
		// 300.
		int x = (int) (e2.getX() - e1.getX());
		float y = e2.getY() - e1.getY();
		boolean flag = false;
		if (x > mScreenWidth / 2) {
			if (Math.abs(y) < (Math.abs(x) / 2)) {// x必须大于mScreenWidth/2
				finish();
				overridePendingTransition(0, R.anim.slide_out_right);
				flag = true;
			}
		}
		return flag;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	protected void onPause() {
		super.onPause();
		setShowing(false);

		if (searchDelegate != null) {
			searchDelegate.onPause();
		}
		ApplicationInfo appInfo = null;
		try {
			appInfo = this.getPackageManager().getApplicationInfo(
					this.getPackageName(), PackageManager.GET_META_DATA);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		// Umeng is told of the pause only when the manifest meta-data carries a non-empty app key.
		String appKey = appInfo.metaData.getString("UMENG_APPKEY");
		if (!TextUtils.isEmpty(appKey)) {
			MobclickAgent.onPause(this);
		}
		if (mImageFetcher != null) {
			// Image work stays paused while hidden; onResume turns it back on.
			mImageFetcher.setPauseWork(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		setShowing(true);
		ApplicationInfo appInfo = null;
		try {
			appInfo = this.getPackageManager().getApplicationInfo(
					this.getPackageName(), PackageManager.GET_META_DATA);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		String appKey = appInfo.metaData.getString("UMENG_APPKEY");
		if (!TextUtils.isEmpty(appKey)) {
			MobclickAgent.onResume(this);
		}
		// Reuses the application's image manager, creating one if the application has none, then
		// un-pauses it.
		mImageFetcher = ((MallApplication) this.getApplication())
				.getImageManager();
		if (mImageFetcher == null) {
			mImageFetcher = MallApplication.createImageManager(this);
		}
		mImageFetcher.setPauseWork(false);
		// Push service init runs on every resume with the application context.
		JPushInterface.init(getApplicationContext());

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	private final int MIN_FLING_X_OFFSET = 50;

	@Override
	protected void onStop() {
		super.onStop();
		if (searchDelegate != null) {
			searchDelegate.onStop();
		}
	}

	/**
	 * Position of the last ACTION_DOWN, the origin for drag distance on ACTION_MOVE.
	 */
	private int downX, downY;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int moveX, moveY;
		if (mSupportSlideFinish) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				downX = (int) ev.getX();
				downY = (int) ev.getY();
			} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
				moveX = (int) (ev.getX() - downX);
				moveY = (int) (ev.getY() - downY);
				// Same rule as onFling but measured from the last ACTION_DOWN; moveX / 2 is
				// integer division, so 601 px of travel allows up to 299 px vertically.
				if (moveX > mScreenWidth / 2) {
					if (Math.abs(moveY) < (Math.abs(moveX / 2))) {
						// The caller gets RESULT_OK with no data intent.
						setResult(Activity.RESULT_OK, null);
						finish();
						overridePendingTransition(0,R.anim.slide_out_right);
						return true;
					}
				}
			}
		}
		// Touches that don't finish the screen fall through to the default handling.
		return super.onTouchEvent(ev);
	}

	public void setShowing(boolean isShowing) {
		this.isShowing = isShowing;
	}

	public void setSupportSlideFinishPage(boolean supportSlideFinish) {
		mSupportSlideFinish = supportSlideFinish;
		mSupportSlideFinish = false;
	}

	// 是否支持向右滑动手势退出界面,默认不支持
	protected boolean mSupportSlideFinish = false;
	/**
	 * Built in the constructor with this activity as listener and long-press enabled.
	 */
	GestureDetector mGestureDetector;

	/**
	 * Runs before onCreate, so it sets only objects that need no window: the gesture detector and
	 * the two-digit number format.
	 */
	public BaseActivity() {
		mGestureDetector = new GestureDetector(this);
		mGestureDetector.setIsLongpressEnabled(true);
		decimalFormat.setMinimumFractionDigits(2);
		decimalFormat.setMaximumFractionDigits(2);
	}
	
    /**
     * Call after the layout is set; it does nothing if no view has id topbar. Color.parseColor
     * throws IllegalArgumentException if the theme color string has an unknown format.
     */
    protected void setTitleBarColor() {
    	View topbar = findViewById(R.id.topbar);
    	if (topbar != null) {
    		topbar.setBackgroundColor(Color.parseColor(((MallApplication)mContext.getApplication()).getThemeColor()));
    	}
    }

}
