/*
 * Serializable pair of a payment type code and name, held as plain strings with getters and
 * setters.
 */
package com.mall.common.bean;

import java.io.Serializable;

public class FindPayType implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private String PayCod;
	private String PayName;
	
	public String getPayCod() {
		return PayCod;
	}
	public String getPayName() {
		return PayName;
	}
	public void setPayCod(String payCod) {
		PayCod = payCod;
	}
	public void setPayName(String payName) {
		PayName = payName;
	}
}
