/*
 * Holds one day's weather as plain strings (date, degree text, two image strings and wind) with
 * getters and setters and no conversion.
 */
package com.mall.common.bean;

/**
 * 天气类
 */
public class Weather {

	/**
	 * Setters assign Date and Degree without this, since the field names differ in case from their
	 * parameters.
	 */
	private String Date;
	private String Degree;
	private String image1;
	private String image2;
	private String wind;

	public String getDate() {
		return Date;
	}

	public String getDegree() {
		return Degree;
	}

	public String getImage1() {
		return image1;
	}

	public String getImage2() {
		return image2;
	}

	public String getWind() {
		return wind;
	}

	public void setDate(String date) {
		Date = date;
	}

	public void setDegree(String degree) {
		Degree = degree;
	}

	public void setImage1(String image1) {
		this.image1 = image1;
	}

	public void setImage2(String image2) {
		this.image2 = image2;
	}

	public void setWind(String wind) {
		this.wind = wind;
	}

}
