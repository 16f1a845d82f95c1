/*
 * Serializable holder of a company's name, description text and picture address, and contact text
 * and link. It only stores values; AppDataParser.parseCompanyInfo sets all five, using "" for keys
 * missing from the reply.
 */
package com.mall.common.bean;

import java.io.Serializable;

/**
 * Company data shown by the feedback, company-intro and contact screens.
 */
public class CompanyInfo implements Serializable {

	/**
	 * A fresh instance that no parser has filled holds null in every field.
	 */
	private String name;
	private String description;
	private String descriptionPicUrl;
	private String contactUs;
	private String contactUsUrl;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescriptionPicUrl() {
		return descriptionPicUrl;
	}

	public void setDescriptionPicUrl(String descriptionPicUrl) {
		this.descriptionPicUrl = descriptionPicUrl;
	}

	public String getContactUs() {
		return contactUs;
	}

	public void setContactUs(String contactUs) {
		this.contactUs = contactUs;
	}

	public String getContactUsUrl() {
		return contactUsUrl;
	}

	public void setContactUsUrl(String contactUsUrl) {
		this.contactUsUrl = contactUsUrl;
	}
}
