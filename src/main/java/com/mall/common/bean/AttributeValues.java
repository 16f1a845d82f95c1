package com.mall.common.bean;

/**
 * One attribute value, identified by vid.
 */
public class AttributeValues {
	
	private int vid;
	private String vValue;
	public int getVid() {
		return vid;
	}
	public String getvValue() {
		return vValue;
	}
	public void setVid(int vid) {
		this.vid = vid;
	}
	public void setvValue(String vValue) {
		this.vValue = vValue;
	}

}
