/*
 * Parses a response envelope made of an integer errorCode and a data string.
 */
package com.mall.common.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonFormat {

	private String data;
	private int errorCode;

	/**
	 * Both keys are required. A missing or mistyped errorCode or data throws JSONException, and
	 * null is returned, the same as for empty input. A nested object or array under data comes
	 * back as its JSON text, ready to be parsed again.
	 */
	public static JsonFormat createByJson(final String jsonString) {
		if (TextUtils.isEmpty(jsonString)) {
			return null;
		}
		JsonFormat bean = new JsonFormat();
		try {
			JSONObject object = new JSONObject(jsonString);
			bean.setErrorCode(object.getInt("errorCode"));
			bean.setData(object.getString("data"));
		} catch (JSONException e) {
			bean = null;
			e.printStackTrace();
		}
		return bean;
	}

	public String getData() {
		return data;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

}
