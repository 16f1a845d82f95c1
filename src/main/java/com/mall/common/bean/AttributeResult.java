/*
 * Serializable holder that pairs an attribute's integer id, an index number and a name with a list
 * of AttributeValues entries.
 */
package com.mall.common.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AttributeResult implements Serializable {

	private int aid;
	private int indexNum;
	private String name;
	/**
	 * The list is held by reference. getValue and setValue share it with callers, so changes made
	 * through either are visible here.
	 */
	private ArrayList<AttributeValues> value;
	
	public int getAid() {
		return aid;
	}
	public int getIndexNum() {
		return indexNum;
	}
	public String getName() {
		return name;
	}
	public ArrayList<AttributeValues> getValue() {
		return value;
	}
	public void setAid(int aid) {
		this.aid = aid;
	}
	public void setIndexNum(int indexNum) {
		this.indexNum = indexNum;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setValue(ArrayList<AttributeValues> value) {
		this.value = value;
	}
}
