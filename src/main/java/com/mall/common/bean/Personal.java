/*
 * Holds a user's profile: mobile number, nickname, avatar and background image URLs, and a total
 * fee. createJsons fills it from a JSON object, and the getters read it back.
 */
package com.mall.common.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息
 */
public class Personal implements Serializable{
	private String mobileNumber;
	private String nickName;
	private String iconBgUrl;
	private String iconUrl;
	private double totalFee;
	
	/**
	 * 从 JSON 字符串解析个人信息
	 */
	public static Personal createJsons(String content) throws JSONException {
		Personal ret=new Personal();
		JSONObject json=new JSONObject(content);
		if(!json.isNull("mobileNumber")){
			ret.setMobileNumber(json.getString("mobileNumber"));
		}
		if(!json.isNull("nickName")){
			ret.setNickName(json.getString("nickName"));
		}
		if(!json.isNull("iconUrl")){
			ret.setIconUrl(json.getString("iconUrl"));
		}
		if(!json.isNull("iconBgUrl")){
			ret.setIconBgUrl(json.getString("iconBgUrl"));
		}
		if(!json.isNull("totalFee")){
			ret.setTotalFee(json.getDouble("totalFee"));
		}
		return ret;
	}
	
	
	public String getIconBgUrl() {
		return iconBgUrl;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	public String getMobileNumber() {
		return mobileNumber;
	}
	public String getNickName() {
		return nickName;
	}
	public double getTotalFee() {
		return totalFee;
	}
	public void setIconBgUrl(String iconBgUrl) {
		this.iconBgUrl = iconBgUrl;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public void setTotalFee(double totalFee) {
		this.totalFee = totalFee;
	}
	
}
