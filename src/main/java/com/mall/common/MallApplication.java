/*
 * Application-wide state for the mall app. On startup it picks a theme color from a bundled asset,
 * restores the last saved app info, creates the thumbnail cache folder and installs a crash
 * handler. Other parts of the app read the color, app info, company info, token and image loader
 * through its getters. The image loader is built from an activity by the static factory, which
 * also stores it here, so getImageManager returns null until that factory or setImageManager has
 * run.
 */
package com.mall.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Environment;

import com.mall.common.bean.AppInfo;
import com.mall.common.bean.CompanyInfo;
import com.mall.common.component.activity.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.ConfigSaver;
import unnamed.CrashHandler;
import unnamed.ImageCacheConfig;
import unnamed.ImageLoader;
import unnamed.LastAppInfoStore;
import unnamed.PathUtils;

public class MallApplication extends Application {
	
	private AppInfo appInfo;
	private CompanyInfo companyInfo;
	private ImageLoader imageManager;	
	private String themeColor;
	private String token;
	
	/**
	 * Builds an image loader sized to the screen width, with its memory cache set through
	 * setMemoryCachePercent with 0.25, and keeps it on the application. The context must be an
	 * Activity that is also a BaseActivity. Otherwise a cast throws, the exception is caught, and
	 * null is returned with nothing stored.
	 */
	public static ImageLoader createImageManager(Context context) {
		try {
			int screenWidth = AppUtils.getScreenWidth((Activity) context);
			ImageCacheConfig config = new ImageCacheConfig(context, "thumbs/images");
			config.setMemoryCachePercent(context, 0.25F);
			ImageLoader imageManager = new ImageLoader(context, screenWidth);
			imageManager.initialize(((BaseActivity) context).getSupportFragmentManager(),
					config);
			imageManager.setLoadingImage(R.drawable.ic_launcher);
			imageManager.setCacheEnabled(true);
			((MallApplication) ((Activity) context).getApplication())
					.setImageManager(imageManager);
			return imageManager;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Sets the default color first so it survives when the asset has no color key, then lets
	 * loadColorConfig override it.
	 */
	private void initConfig() {
		this.themeColor =AppConfig.defaultColor;
		loadColorConfig();
		this.appInfo = LastAppInfoStore.getLastAppInfo(getApplicationContext());
	}
	
	/**
	 * 载入颜色配置文件
	 */
	private void loadColorConfig() {
		InputStream stream = null;
		try {
			AssetManager assetManager = getResources().getAssets();
			stream = assetManager.open("data.json");
			String input = ConfigSaver.streamToString(stream);
			JSONObject object = new JSONObject(input);
			// Only a present, non-null color key replaces the default. A value without '#' gets
			// one prefixed, so ff6600 becomes #ff6600.
			if (!object.isNull("color")) {
				this.themeColor = object.getString("color");
				if (!this.themeColor.contains("#")) {
					this.themeColor = "#" + this.themeColor;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure here, such as a missing asset, malformed JSON or an unreadable color
			// value, falls back to the default color.
			this.themeColor =AppConfig.defaultColor;
		}finally {
			// The stream is closed whether parsing succeeded or not. A failing close is only
			// logged.
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Builds the cached thumbnail path as thumbDir, then a separator, then the name
	 * PathUtils.getFileName gives for the url, then ".0". It sits in the same directory that
	 * onCreate makes sure exists.
	 */
	public String getThumbFilePath(String url) {
		String fileName = PathUtils.getFileName(url);
		return getThumbDir() + File.separator + fileName + ".0";
	}
	
	/**
	 * Releases the loader but keeps the reference, so getImageManager still returns the released
	 * instance afterwards.
	 */
	public void releaseImageManager() {
		if (imageManager != null) {
			imageManager.release();
		}
	}

	public void setAppInfo(AppInfo appInfo) {
		this.appInfo = appInfo;
	}
	
	public void setCompanyInfo(CompanyInfo companyInfo) {
		this.companyInfo = companyInfo;
	}

	public void setImageManager(ImageLoader imageManager) {
		this.imageManager = imageManager;
	}
	
	public String getAppName() {
		return getApplicationInfo().loadLabel(getPackageManager()).toString();
	}
	
	public void setToken(final String token) {
		this.token = token;
	}
	
	/**
	 * Falls back to 1.0 when the package manager cannot find this package.
	 */
	public String getVersionName() {
		String appVersion = "1.0";
		try {
			appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			appVersion = "1.0";
		}
		return appVersion;
	}
	
	/**
	 * Falls back to 1 when the package manager cannot find this package.
	 */
	public int getVersionCode() {
		int versionCode = 1;
		try {
			versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			versionCode = 1;
		}
		return versionCode;
	}
	
	public String getStorageDir() {
        String result;
        // Uses external storage when it is mounted, otherwise the app's internal files directory.
        // Both paths end in Storefront followed by the package name.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            result = Environment.getExternalStorageDirectory().getPath()
                    + File.separator
                    + "Storefront"
                    + File.separator + getPackageName();
        } else {
            result = getFilesDir().getAbsolutePath() + File.separator
                    + "Storefront" + File.separator
                    + getPackageName();
        }
        return result;	
	}
	
	public String getThumbDir() {
		return PathUtils.getDiskCacheDir(this, "thumbs/images").getAbsolutePath();
	}
	
	public ImageLoader getImageManager() {
		return imageManager;
	}
	
	public String getToken() {
		return token;
	}
	
	public CompanyInfo getCompanyInfo() {
		return companyInfo;
	}
	
	public AppInfo getAppInfo() {
		return appInfo;
	}
	
	public String getThemeColor() {
		return themeColor;
	}

	@Override
	public void onCreate() {
		// Config loads first so the theme color and app info are ready early. The thumbnail
		// directory is created before any loader can write to it, and the crash handler is
		// installed last.
		super.onCreate();
		initConfig();
		ConfigSaver.ensureDirectory(getThumbDir());
		CrashHandler.getInstance().init(this);
	}
}
