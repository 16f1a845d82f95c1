/*
 * Serializable pair of an integer id and a string value, used as list entries inside
 * AttributeResult.
 */
package com.mall.common.bean;

import java.io.Serializable;

public class AttributeValues implements Serializable {
	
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
