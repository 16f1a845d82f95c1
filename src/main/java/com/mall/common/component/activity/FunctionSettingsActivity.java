/*
 * Builds a settings screen whose seven clickable entries share one click handler, which switches
 * on the view id to open another activity, show a confirmation dialog or start background work. On
 * creation it inflates the layout, looks up the views, shows or hides the account area depending
 * on whether a user account is stored, and starts an update-check thread. Static accessors expose
 * private fields and the update dialog to separate listener, thread and handler classes that
 * receive this activity, so those classes read and write the same state this class holds.
 */
package com.mall.common.component.activity;

import com.mall.common.R;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import unnamed.AppConfig;
import unnamed.AppConfigLoadThread;
import unnamed.AppUpdateCheckThread;
import unnamed.AppUtils;
import unnamed.CacheClearListener;
import unnamed.FunctionSettingsBackListener;
import unnamed.FunctionSettingsCancelListener;
import unnamed.FunctionSettingsDismissListener;
import unnamed.FunctionSettingsHandler;
import unnamed.LogoutListener;
import unnamed.NetworkRequest;
import unnamed.UpdateConfirmListener;

public class FunctionSettingsActivity extends BaseActivity implements View.OnClickListener {
	
	private View backButton;
	private TextView titleView;
	private TextView aboutButton, userGuideButton;
	private TextView updateButton, clearCacheButton, logoutButton;
	private TextView utilityButton;
	private TextView versionLabel;
	private View accountItem;
	private View accountDivider;
	private ImageView leftIcon, rightIcon;
	private View logoutContainer;
	
	private boolean isBound = false;
	private WebView webView;

	public String url = "";
	public String message = "";
	public boolean isChecking = false;
	
	private boolean isClearing = false;
	
	private final int requestCodeLogin = 201;
	private final int requestCodeUpdate = 202;
	
	public static String updateUserAgent;
	
	public boolean hasNewVersion = false;
	
	/**
	 * Starts true and is read and changed only from outside, through getCanShowDialog and
	 * setCanShowDialog.
	 */
	private boolean canShowDialog = true;
	
	/**
	 * Stays false for the check started in onCreate; only the update click sets it to true, and
	 * outside code reads or resets it through the static accessors.
	 */
	private boolean isUpdateRequested = false;
	
	/**
	 * Created during field initialization, before onCreate, so the views are still null when it
	 * receives the activity; getHandler hands it to outside code.
	 */
	private Handler handler = new FunctionSettingsHandler(
			FunctionSettingsActivity.this);

	// 供监听器和线程类访问内部状态
	public static WebView setWebView(FunctionSettingsActivity activity, WebView webView) {
		activity.webView = webView;
		return webView;
	}

	public static boolean getUpdateRequested(FunctionSettingsActivity activity) {
		return activity.isUpdateRequested;
	}

	/**
	 * Like the other setters here, it returns the value it stored instead of void.
	 */
	public static boolean setClearing(FunctionSettingsActivity activity, boolean isClearing) {
		activity.isClearing = isClearing;
		return isClearing;
	}

	public static TextView getVersionLabel(FunctionSettingsActivity activity) {
		return activity.versionLabel;
	}

	public static boolean setCanShowDialog(FunctionSettingsActivity activity, boolean canShowDialog) {
		activity.canShowDialog = canShowDialog;
		return canShowDialog;
	}

	public static boolean getCanShowDialog(FunctionSettingsActivity activity) {
		return activity.canShowDialog;
	}

	public static boolean setUpdateRequested(FunctionSettingsActivity activity, boolean isUpdateRequested) {
		activity.isUpdateRequested = isUpdateRequested;
		return isUpdateRequested;
	}

	/**
	 * Gives outside classes a way to call the private showUpdateDialog; the dialog must be shown
	 * on the UI thread, as Android requires for dialogs.
	 */
	public static void triggerUpdateDialog(FunctionSettingsActivity activity) {
		activity.showUpdateDialog();
	}

	public static View getLogoutContainer(FunctionSettingsActivity activity) {
		return activity.logoutContainer;
	}

	public static View getAccountItem(FunctionSettingsActivity activity) {
		return activity.accountItem;
	}

	public static View getAccountDivider(FunctionSettingsActivity activity) {
		return activity.accountDivider;
	}

	public static Handler getHandler(FunctionSettingsActivity activity) {
		return activity.handler;
	}

	public static WebView getWebView(FunctionSettingsActivity activity) {
		return activity.webView;
	}
	
	/**
	 * 注册点击事件监听器
	 */
	private void bindClickListeners() {
		// All seven views route to the same onClick, which tells them apart by id; this must run
		// after initViews, or each field is still null and throws NullPointerException.
		aboutButton.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
		updateButton.setOnClickListener(this);
		clearCacheButton.setOnClickListener(this);
		userGuideButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		utilityButton.setOnClickListener(this);
	}

	/**
	 * 弹出是否更新的对话框
	 */
	private void showUpdateDialog() {
		// The dialog is not cancelable, so the back key and outside taps cannot close it; the user
		// must pick one of the two buttons.
		AlertDialog.Builder builder = new AlertDialog.Builder(FunctionSettingsActivity.this);
		builder.setTitle("提示");
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setMessage("目前有新版本，是否立即更新？");
		builder.setNegativeButton("以后再说", new FunctionSettingsBackListener(this));
		builder.setPositiveButton("立即更新", new UpdateConfirmListener(this));
		builder.setCancelable(false);
		builder.show();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		// The casts assume the types declared in activity_settings, and the lookups only work
		// after setContentView.
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("设置");
		backButton = findViewById(R.id.back);
		
		aboutButton = (TextView) findViewById(R.id.function_settings_about);
		accountItem = findViewById(R.id.function_settings_account_item);
		accountDivider = findViewById(R.id.function_settings_account_divider);
		logoutButton = (TextView) findViewById(R.id.function_settings_logout);
		leftIcon = (ImageView) findViewById(R.id.function_settings_image);
		rightIcon = (ImageView) findViewById(R.id.function_settings_icon);
		logoutContainer = findViewById(R.id.function_settings_logout_container);
		updateButton = (TextView) findViewById(R.id.function_settings_update);
		clearCacheButton = (TextView) findViewById(R.id.function_settings_clear_cache);
		userGuideButton = (TextView) findViewById(R.id.function_settings_user_guide);
		versionLabel = (TextView) findViewById(R.id.function_settings_version);
		utilityButton = (TextView) findViewById(R.id.function_settings_utility);
		
		// TextUtils.isEmpty treats both null and "" as empty, so either hides the logout area; the
		// account item and divider are made visible only in the else branch, and otherwise keep
		// the visibility the layout gives them.
		if (TextUtils.isEmpty(AppUtils
				.getUserAccount(mContext))) {
			logoutContainer.setVisibility(View.GONE);
		} else {
			logoutContainer.setVisibility(View.VISIBLE);
			accountItem.setVisibility(View.VISIBLE);
			accountDivider.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.function_settings_about:// 关于
			intent = new Intent(FunctionSettingsActivity.this,
					AboutActivity.class);
			startActivity(intent);
			break;
		case R.id.function_settings_logout:// 注销
			// Non-cancelable, like the other dialogs here; logout itself happens only in
			// LogoutListener when the user confirms.
			AlertDialog.Builder builder = new AlertDialog.Builder(FunctionSettingsActivity.this);
			builder.setTitle("提示");
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setMessage("是否注销帐户？");
			builder.setNegativeButton("取消",
					new FunctionSettingsDismissListener(this));
			builder.setPositiveButton("确定", new LogoutListener(this));
			builder.setCancelable(false);
			builder.show();
			break;
		case R.id.function_settings_update:// 检查更新
			// With network, it starts both the update check and the config load, then marks the
			// check as user-requested; without network it only shows the network dialog and starts
			// nothing.
			if (NetworkRequest.isNetworkAvailable(this)) {
				AppUpdateCheckThread checkThread = new AppUpdateCheckThread(
						FunctionSettingsActivity.this);
				checkThread.start();
				AppConfigLoadThread thread = new AppConfigLoadThread(this);
				thread.start();
				isUpdateRequested = true;
			} else {
				NetworkRequest.showWifiDialog(FunctionSettingsActivity.this);
			}

			break;
		case R.id.function_settings_clear_cache:// 清除缓存
			// Offline, it returns before building the dialog, so the cache-clear confirmation is
			// never shown.
			if (!NetworkRequest.isNetworkAvailable(mContext)) {
				NetworkRequest.showWifiDialog(mContext);
				return;
			}
			AlertDialog.Builder cacheBuilder = new AlertDialog.Builder(FunctionSettingsActivity.this);
			cacheBuilder.setTitle("提示");
			cacheBuilder.setIcon(android.R.drawable.ic_dialog_info);
			cacheBuilder.setMessage("是否清除缓存？");
			cacheBuilder.setNegativeButton("取消", new FunctionSettingsCancelListener(this));
			cacheBuilder.setPositiveButton("确定",
					new CacheClearListener(this));
			cacheBuilder.setCancelable(false);
			cacheBuilder.show();
			break;
		case R.id.function_settings_user_guide:// 功能介绍
			// For example, a count of 0 shows the toast, while 1 or more opens the guide with the
			// extra "enter" set to "about".
			if (AppConfig.guidePageCount<1) {
				Toast.makeText(FunctionSettingsActivity.this,
						"未导入功能介绍页！", Toast.LENGTH_SHORT).show();			
			} else {
				Intent userGuideIntent = new Intent(FunctionSettingsActivity.this, UserGuidePageActivity.class);
				userGuideIntent.putExtra("enter", "about");
				startActivity(userGuideIntent);
			}

			break;
		case R.id.function_settings_utility:// 实用工具
			Intent settingIntent = new Intent(this, UtilityActivity.class);
			startActivity(settingIntent);
			break;
		case R.id.back:
			// Opens the main activity instead of calling finish(), so this activity is not
			// finished by this branch.
			Intent lastIntent = new Intent(this, MainHorizontalActivity.class);
			startActivity(lastIntent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		// 初始化控件
		initViews();

		// 注册监听器
		bindClickListeners();
		// 异步检查更新
		AppUpdateCheckThread thread = new AppUpdateCheckThread(this);
		thread.start();
	}

}
