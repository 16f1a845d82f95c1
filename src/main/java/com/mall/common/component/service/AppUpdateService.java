/*
 * Downloads an update APK in the background, shows its progress in a notification, and installs it
 * only if it matches this app's package and signature. onStart resets the byte count, keeps the
 * URL from the updateurl extra and starts an ApkDownloadTask thread. downloadApk writes
 * downloadedBytes and totalBytes and sends message 0 to the UpdateHandler once the length is known
 * and after each chunk. showDownloadNotification draws those two counters as a progress bar. The
 * static methods expose the private members and the handler to code outside the class.
 */
package com.mall.common.component.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.mall.common.R;
import com.mall.common.component.activity.MainHorizontalActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

import unnamed.ApkDownloadTask;
import unnamed.ConfigSaver;
import unnamed.UpdateHandler;

public class AppUpdateService extends Service {
	private NotificationManager notificationManager;
	/**
	 * Bytes written so far and the size reported by the server; the download thread writes both,
	 * and they are read each time the notification is redrawn.
	 */
	private int downloadedBytes = 0;
	private int totalBytes = 0;
	private String apkUrl;
	private Handler handler = new UpdateHandler(this);

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// A null intent starts no download and leaves the previous URL and counters as they were.
		if (intent != null) {
			downloadedBytes = 0;
			apkUrl = intent.getStringExtra("updateurl");
			// 下载
			new Thread(new ApkDownloadTask(AppUpdateService.this)).start();
		}
	}

	private void showDownloadNotification() {
		int smallIcon = R.drawable.icon;
		CharSequence tickerTitle = "开始下载";
		Notification notification = new Notification(smallIcon, tickerTitle,System.currentTimeMillis());
		notification.icon = smallIcon;
		notification.contentView = new RemoteViews(getPackageName(), R.layout.app_update);
		notification.contentView.setProgressBar(R.id.app_update_progress, totalBytes, downloadedBytes, false);
		Intent intent = new Intent(this, MainHorizontalActivity.class);
		notification.contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The fixed id 12 makes each call update the same notification rather than add a new one.
		notificationManager.notify(12, notification);
	}

	/**
	 * 安装APK
	 */
	private void installApk(File f) {
		// A missing file, or one that fails the package and signature check, is silently not
		// installed.
		if (f == null || !hasOwnSignature(f)) {
			return;
		}
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(f), "application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * 检查安装包与当前应用的包名和签名是否一致
	 */
	private boolean hasOwnSignature(File f) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(f.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		// An archive that cannot be parsed, has no signatures or has another package name fails
		// here, before the installed app's signatures are read.
		if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals requires the same signatures in the same order.
			return own.signatures != null && Arrays.equals(own.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 下载APK
	 * @param url 安装包地址
	 * @return 保存到本地的文件
	 */
	public File downloadApk(String url) {
		// The millisecond timestamp prefix gives each download its own name, in the form
		// <millis>update.apk.
		String apkName = System.currentTimeMillis() + "update.apk";
		String rootPath = "";
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			rootPath = Environment.getExternalStorageDirectory().getPath();
		} else {
			rootPath = this.getFilesDir().getAbsolutePath();
		}
		File path = new File(rootPath + "/Elnodor/app");
		// An existing folder is passed to ConfigSaver.clearDirectory before the new file is
		// written into it.
		if (!path.exists()) {
			path.mkdirs();
		} else {
			ConfigSaver.clearDirectory(rootPath + "/Elnodor/app");
		}
		File file = new File(rootPath + "/Elnodor/app/" + apkName);
		URL u = null;
		HttpURLConnection connection = null;
		InputStream in = null;
		FileOutputStream out = null;
		try {
			u = new URL(url);
			try {
				int len = 0;
				connection = (HttpURLConnection) u.openConnection();
				connection.setRequestProperty("User-agent", MainHorizontalActivity.updateUserAgent);
				in = connection.getInputStream();
				out = new FileOutputStream(file);
				byte[] buff = new byte[10 * 1024];
				// getInputStream above has already opened the connection, so this call has no
				// further effect.
				connection.connect();
				if (connection.getResponseCode() < 400) {
					// getContentLength returns -1 when the server sends no length.
					totalBytes = connection.getContentLength();
					handler.sendEmptyMessage(0);
					while (true) {
						// sleep to avoid updating the ui too frequently
						try {
							// With a 10 KB buffer and a 50 ms pause per read, the copy runs at
							// most 10240 / 0.05 = 204,800 bytes per second.
							Thread.sleep(50);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if (in == null) {
							break;
						}
						len = in.read(buff);
						// read returns -1 at end of stream, which ends the loop.
						if (len <= 0) {
							break;
						}
						out.write(buff, 0, len);
						downloadedBytes += len;
						handler.sendEmptyMessage(0);
					}
				} else {
					Toast.makeText(this, "连接超时", Toast.LENGTH_SHORT).show();
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Closed whether the download ended or failed midway.
				if (connection != null) {
					connection.disconnect();
				}
				try {
					if (out != null) {
						out.close();
					}
					if (in != null) {
						in.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		// The file is returned even when the request or copy failed, so it may be absent, empty or
		// partial; installApk then rejects any archive the package manager cannot parse.
		return file;
	}

	public static void showDownloadNotification(
			AppUpdateService appUpdateService) {
		appUpdateService.showDownloadNotification();

	}

	public static void installApk(AppUpdateService appUpdateService, File f) {
		appUpdateService.installApk(f);
	}

	public static NotificationManager getNotificationManager(
			AppUpdateService appUpdateService) {
		return appUpdateService.notificationManager;

	}

	public static String getUpdateUrl(AppUpdateService appUpdateService) {
		return appUpdateService.apkUrl;
	}

	public static Handler getHandler(AppUpdateService appUpdateService) {
		return appUpdateService.handler;

	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service runs only through start intents.
		return null;
	}
}
