/*
 * Shows a full-screen splash while it prepares the app. It starts JPush, loads configuration from
 * assets, stores device info in AppConfig, resets the local database when the versions changed and
 * then starts WelcomeInitThread. The handler is created in the constructor, before onCreate, so it
 * already exists when the thread starts and can be reached through getHandler.
 */
package com.mall.common.component.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.JPushInterface;

import com.mall.common.MallApplication;
import com.mall.common.R;

import unnamed.AppConfig;
import unnamed.WelcomeHandler;
import unnamed.WelcomeInitThread;
import unnamed.AppDataParser;
import unnamed.PreferenceHelper;
import unnamed.AppUtils;

public class WelcomeActivity extends InstrumentedActivity {

	@SuppressWarnings("unused")
	private WelcomeActivity self = this;
	private Handler handler;
	private final int delayMillis = 200;

	public WelcomeActivity() {
		handler = new WelcomeHandler(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_welcome);

		initJPush();
		AppDataParser.loadConfigFromAssets(this);
        AppConfig.deviceInfo = AppUtils.getDeviceInfo(this);
        // Runs after the config load and before the init thread starts, so any database reset is
        // done before that thread begins.
        checkDatabaseVersion();
        new WelcomeInitThread(this).start();
	}

	// Drops the local database when the app version or the database version changed
	private void checkDatabaseVersion() {
        PreferenceHelper manager = new PreferenceHelper(this);
        // Both stored values default to 1. Example: stored app_version 5 with version code 6
        // deletes "elnodor.db" and rewrites both keys. Both literal 10s must change together, or
        // the database is deleted on every start.
        int version = manager.getInt("app_version", 1);
        int dbVersion = manager.getInt("database_version", 1);
        int releaseVersion = ((MallApplication) getApplication()).getVersionCode();
        if ((version != releaseVersion) || (dbVersion != 10)) {
        	deleteDatabase("elnodor.db");
        	manager.putInt("app_version", releaseVersion);
        	manager.putInt("database_version", 10);
        }
	}

	private void initJPush() {
        // Debug mode is set before init and does not depend on the build type.
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// System.exit ends the whole process, so for Back the super call below is never
			// reached.
			System.exit(0);
		}
		return super.onKeyDown(keyCode, event);
	}

	public static WelcomeActivity getSelf(WelcomeActivity activity) {
		return activity.self;
	}

	public static Handler getHandler(WelcomeActivity activity) {
		return activity.handler;
	}
}
