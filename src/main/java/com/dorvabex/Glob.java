/*
 * Holds process-wide static values. These are the message codes passed between the ad threads and
 * the banner's handler, plus settings that MyService overwrites at runtime. The four endpoint URLs
 * and DEVICE_ID start empty and are filled only in MyService.onStart. The device fields taken from
 * Build are read once, when the class loads.
 */
package com.dorvabex;

import android.os.Build;

/**
 * The message codes 10001 to 10008 must stay distinct from each other and from 110, which the
 * banner uses internally for its show step.
 */
public class Glob {
	/**
	 * 图片缓存路径
	 */
	public static final String IMAGE_CACHE_DIR = "thumbs/images";
	/**
	 * 请求广告数据成功
	 */
	public static final int REQUEST_ADVERTISEMENT_SUCCESS = 10001;
	/**
	 * 请求广告数据失败
	 */
	public static final int REQUEST_ADVERTISEMENT_FAIL = 10002;
	/**
	 * 显示广告数据成功
	 */
	public static final int SHOW_ADVERTISEMENT_SUCCESS = 10003;
	/**
	 * 显示广告数据失败
	 */
	public static final int SHOW_ADVERTISEMENT_FAIL = 10004;
	/**
	 * 点击广告数据成功
	 */
	public static final int CLICKE_ADVERTISEMENT_SUCCESS = 10005;
	/**
	 * 点击广告数据失败
	 */
	public static final int CLICKE_ADVERTISEMENT_FAIL = 10006;
	/**
	 * 请求广告状态成功
	 */
	public static final int ADVERTISEMENT_STATE_SUCCESS = 10007;
	/**
	 * 请求广告状态失败
	 */
	public static final int ADVERTISEMENT_STATE_FAIL = 10008;
	
	/**
	 * 广告id
	 */
	public static String AD_ID = "";
	
	/**
	 * 应用id
	 */
	public static String APP_ID = "10039";

	/**
	 * Six hex digits stored as plain text, with no leading '#'.
	 */
	public static String COLORE_NUM = "000000";
	
	/**
	 * 基于广告接口url地址
	 */
	public static String ADVERTISEMENT_URL = "http://ads.example/interface";
	/**
	 * 请求广告数据url地址
	 */
	public static String REQUEST_ADVERTISEMENT_URL = "";
	/**
	 * 显示广告数据url地址
	 */
	public static String SHOW_ADVERTISEMENT_URL = "";
	/**
	 * 点击广告数据url地址
	 */
	public static String CLICKE_ADVERTISEMENT_URL = "";
	/**
	 * 请求广告状态url地址
	 */
	public static String ADVERTISEMENT_STATE = "";
	/**
	 * 设备ID
	 */
	public static String DEVICE_ID = "";
	/**
	 * 系统名称
	 */
	public static String SYSTEM_NAME = "android";
	/**
	 * 系统版本
	 */
	public static String SYSTEM_VERSION = Build.VERSION.RELEASE;
	
	/**
	 * 生产厂家
	 */
	public static String MANUFACTURER = Build.MANUFACTURER;
	/**
	 * 设备型号
	 */
	public static String PRODUCT_MODEL = Build.MODEL;

}
