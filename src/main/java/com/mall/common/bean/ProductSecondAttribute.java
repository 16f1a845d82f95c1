/*
 * Serializable bean holding one attribute value's id, name and picture address, set through plain
 * setters with no checks; a new instance has id 0 and null strings.
 */
package com.mall.common.bean;

import java.io.Serializable;

/**
 * One value of a product attribute, with its picture.
 */
public class ProductSecondAttribute implements Serializable {

	private long id;
	private String name;
	private String image;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
