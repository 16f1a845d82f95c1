/*
 * Holds an order's display data as a plain Serializable bean with getters and setters and no
 * parsing of its own: recipient Addressee, time, order number, product list, total fee as text,
 * and status.
 */
package com.mall.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单实体类
 */
public class OrderBean implements Serializable{

	private static final long serialVersionUID = -2607337181304680876L;
	
	private Addressee addreess;//地址
	private long time;//时间
	private String orderNum;//订单号
	/**
	 * The getter and setter pass this list reference straight through, so changes made on either
	 * side are visible to the other. It stays null until setPl is called.
	 */
	private List<Product> pl;//商品列表
	/**
	 * Kept as text, unlike Order's double totalPrice, so any number formatting is left to whoever
	 * sets it.
	 */
	private String totalFee;//总花费
	/**
	 * Starts at 1, so a bean whose status is never set reports 1 rather than 0.
	 */
	private int status = 1;//状态
	private String statusString;//状态描述
	private String taobaoTradNo;//淘宝交易号
	public Addressee getAddreess() {
		return addreess;
	}
	public long getTime() {
		return time;
	}
	public String getOrderNum() {
		return orderNum;
	}
	public List<Product> getPl() {
		return pl;
	}
	public String getTotalFee() {
		return totalFee;
	}
	public int getStatus() {
		return status;
	}
	public String getStatusString() {
		return statusString;
	}
	public String getTaobaoTradNo() {
		return taobaoTradNo;
	}
	public void setAddreess(Addressee addreess) {
		this.addreess = addreess;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}
	public void setPl(List<Product> pl) {
		this.pl = pl;
	}
	public void setTotalFee(String totalFee) {
		this.totalFee = totalFee;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setStatusString(String statusString) {
		this.statusString = statusString;
	}
	public void setTaobaoTradNo(String taobaoTradNo) {
		this.taobaoTradNo = taobaoTradNo;
	}
	
	
	
}
