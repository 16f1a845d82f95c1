/*
 * Serializable bean of one chosen attribute's int id, name and value, filled through setters with
 * no parsing or checks of its own.
 */
package com.mall.common.bean;

import java.io.Serializable;

/**
 * One chosen attribute of a product, e.g. name "颜色", value "红色".
 */
public class ShopcarProductAttr implements Serializable {

	private int id;
	private String name;
	private String value;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
