/*
 * Serializable description of a published app, holding its name, download and QR code URLs,
 * description and creation date as strings. It is built from a JSON object by parserAppInfo, and
 * MallApplication loads the last stored copy at startup.
 */
package com.mall.common.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfo implements Serializable {
	
	private static final long serialVersionUID = -1545029740684458858L;
	
	private String name;
	private String downloadUrl;
	private String qrCodeUrl;
	private String description;
	private String dateCreated;
	/**
	 * Not read by parserAppInfo. It is filled only through setTotalActivationNum.
	 */
	private String totalActivationNum;
	
	/**
	 * Returns null for empty input or on any JSONException. The result is assigned only after
	 * every field is read, so a partly parsed object never escapes. Keys that are absent or JSON
	 * null leave their fields null.
	 */
	public static AppInfo parserAppInfo(final String jsonString) {
		if (TextUtils.isEmpty(jsonString)) {
			return null;
		}
		AppInfo appInfo = null;
		try {
			JSONObject dataObj = new JSONObject(jsonString);
			AppInfo parsed = new AppInfo();
			if (!dataObj.isNull("name")) {
				parsed.setName(dataObj.getString("name"));
			}
			if (!dataObj.isNull("downloadUrl")) {
				parsed.setDownloadUrl(dataObj.getString("downloadUrl"));
			}
			if (!dataObj.isNull("qrCodeUrl")) {
				parsed.setQRCodeUrl(dataObj.getString("qrCodeUrl"));
			}
			if (!dataObj.isNull("description")) {
				parsed.setDescription(dataObj.getString("description"));
			}
			if (!dataObj.isNull("dateCreated")) {
				parsed.setDateCreated(dataObj.getString("dateCreated"));
			}
			appInfo = parsed;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return appInfo;
	}
	
	public String getDateCreated() {
		return dateCreated;
	}
	public String getDescription() {
		return description;
	}
	public String getDownloadUrl() {
		return downloadUrl;
	}
	public String getName() {
		return name;
	}
	public String getQRCodeUrl() {
		return qrCodeUrl;
	}
	public String getTotalActivationNum() {
		return totalActivationNum;
	}
	public void setDateCreated(String dateCreated) {
		this.dateCreated = dateCreated;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setQRCodeUrl(String qrCodeUrl) {
		this.qrCodeUrl = qrCodeUrl;
	}
	public void setTotalActivationNum(String totalActivationNum) {
		this.totalActivationNum = totalActivationNum;
	}

}
