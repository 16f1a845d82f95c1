/*
 * Holds the server's reply envelope, an integer errorCode plus a data string. getDataPost reads
 * the envelope through createByJson and unwraps data from it.
 */
package com.dorvabex.bean;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonFormat {
	private int errorCode; // 错误代码
	private String data; // 返回的数据

	/**
	 * 返回状态码
	 */
	public int getErrorCode() {
		return this.errorCode;
	}

	public void setErrorCode(int errorcode) {
		this.errorCode = errorcode;
	}

	public String getData() {
		return this.data;
	}

	public void setData(String data) {
		this.data = data;
	}

	/**
	 * 简单的通过json字符串创建JsonFormat实例
	 * 
	 * @return JsonFormat，json为空或格式错误时为null
	 */
	public static JsonFormat createByJson(String json) {
		JsonFormat result = null;
		if (TextUtils.isEmpty(json)) {
			result = null;
		} else {
			result = new JsonFormat();
			try {
				JSONObject jb = new JSONObject(json);
				Log.e("fff", result + json);

				// Both keys are required. A body such as {"errorCode":0} with no data throws, and
				// the method returns null instead of a half-filled instance.
				result.setErrorCode(jb.getInt("errorCode"));
				result.setData(jb.getString("data"));
			} catch (JSONException e) {
				e.printStackTrace();
				result = null;
			}
		}
		return result;
	}
}
