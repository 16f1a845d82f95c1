/*
 * Maps one shopping-cart product from JSON into a serializable bean. createListByJson parses an
 * array and hands each element to createByJson(JSONObject), which copies each non-null key into
 * the matching setter; createByJson(String) wraps the same object parser for a single JSON string.
 * Parse errors are printed and swallowed, so callers get null, a partial list or a partly filled
 * product instead of an exception.
 */
package com.mall.common.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopcarProduct implements Serializable {
	
	/**
	 * Kept fixed so that instances serialized earlier still deserialize after compatible changes
	 * to the class.
	 */
	private static final long serialVersionUID = 3469575422790836052L;
	
	private double price;
	private double originalPrice;
	private long dateCreated;
	private String isCod;
	private long productId;
	private long id;
	private String stock;
	private String codArea;
	private String summary;
	/**
	 * Filled from the JSON key "amount", not "buyAmount".
	 */
	private int buyAmount;
	private String name;
	private String picUrl;
	private long lastUpdated;
	/**
	 * The JSON parser never reads this field, so it stays 0 unless its setter is called.
	 */
	private long productTimestamp;
	private long sortTop;
	private List<ShopcarProductAttr> attrs;

	/**
	 * Returns null when the string is not a valid JSON object; otherwise delegates to the
	 * JSONObject overload, whose result is never null.
	 */
	public static ShopcarProduct createByJson(String json) {
		ShopcarProduct product = null;
		try {
			JSONObject objItem = new JSONObject(json);
			product = ShopcarProduct.createByJson(objItem);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return product;
	}
	
	/**
	 * Always returns a product. Keys that are absent or JSON null are skipped, leaving the field
	 * at 0 or null. Keys are read in order, so a value of the wrong type throws and leaves every
	 * later field unset; for example a non-numeric "price" keeps id, name and productId but leaves
	 * originalPrice through attrs at their defaults.
	 */
	public static ShopcarProduct createByJson(JSONObject objItem) {
		ShopcarProduct product = new ShopcarProduct();
		try {
			if (!objItem.isNull("id"))
				product.setId(objItem.getLong("id"));
			if (!objItem.isNull("name"))
				product.setName(objItem.getString("name"));
			if (!objItem.isNull("productId"))
				product.setProductId(objItem.getLong("productId"));
			if (!objItem.isNull("price"))
				product.setPrice(objItem.getDouble("price"));
			if (!objItem.isNull("originalPrice"))
				product.setOriginalPrice(objItem.getDouble("originalPrice"));
			if (!objItem.isNull("picUrl"))
				product.setPicUrl(objItem.getString("picUrl"));
			if (!objItem.isNull("dateCreated"))
				product.setDateCreated(objItem.getLong("dateCreated"));
			if (!objItem.isNull("lastUpdated"))
				product.setLastUpdated(objItem.getLong("lastUpdated"));
			if (!objItem.isNull("summary"))
				product.setSummary(objItem.getString("summary"));
			if (!objItem.isNull("sortTop"))
				product.setSortTop(objItem.getLong("sortTop"));
			if (!objItem.isNull("isCod"))
				product.setIsCod(objItem.getString("isCod"));
			if (!objItem.isNull("codArea"))
				product.setCodArea(objItem.getString("codArea"));
			if (!objItem.isNull("amount"))
				product.setBuyAmount(objItem.getInt("amount"));
			if (!objItem.isNull("amount"))
				product.setBuyAmount(objItem.getInt("amount"));
			if (!objItem.isNull("stock"))
				product.setStock(objItem.getString("stock"));
			// Each attribute object supplies id (read as int), name and value; setAttrs runs only
			// after the whole loop, so a bad element throws and leaves attrs null rather than half
			// built.
			if (!objItem.isNull("attrs")) {
				List<ShopcarProductAttr> values = new ArrayList<ShopcarProductAttr>();
				JSONArray attrList = objItem.getJSONArray("attrs");
				for (int i = 0; i < attrList.length(); i++) {
					JSONObject objAttr = attrList.getJSONObject(i);
					ShopcarProductAttr value = new ShopcarProductAttr();
					if (!objAttr.isNull("id"))
						value.setId(objAttr.getInt("id"));
					if (!objAttr.isNull("name"))
						value.setName(objAttr.getString("name"));
					if (!objAttr.isNull("value"))
						value.setValue(objAttr.getString("value"));
					values.add(value);
				}
				product.setAttrs(values);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return product;
	}
	
	/**
	 * Returns null for a null or empty string and an empty list for "[]"; on a parse error it
	 * returns the products collected before the failing element, or an empty list if the text is
	 * not an array at all.
	 */
	public static List<ShopcarProduct> createListByJson(String json) {
		if (TextUtils.isEmpty(json))
			return null;
		List<ShopcarProduct> products = new ArrayList<ShopcarProduct>();
		try {
			JSONArray array = new JSONArray(json);
			// Early return for an empty array gives the same empty list the loop would.
			if (array.length() == 0) {
				return products;
			}
			for (int i = 0; i < array.length(); i++) {
				JSONObject objItem = array.getJSONObject(i);
				ShopcarProduct product = ShopcarProduct.createByJson(objItem);
				if (product != null)
					products.add(product);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return products;
	}
	
	public List<ShopcarProductAttr> getAttrs() {
		return attrs;
	}

	public int getBuyAmount() {
		return buyAmount;
	}

	public String getCodArea() {
		return codArea;
	}

	public long getDateCreated() {
		return dateCreated;
	}

	public long getId() {
		return id;
	}

	public String getIsCod() {
		return isCod;
	}

	public long getLastUpdated() {
		return lastUpdated;
	}

	public String getName() {
		return name;
	}

	public double getOriginalPrice() {
		return originalPrice;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public double getPrice() {
		return price;
	}

	public long getProductId() {
		return productId;
	}

	public long getProductTimestamp() {
		return productTimestamp;
	}

	public long getSortTop() {
		return sortTop;
	}

	public String getStock() {
		return stock;
	}

	public String getSummary() {
		return summary;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show through getAttrs.
	 */
	public void setAttrs(List<ShopcarProductAttr> attrs) {
		this.attrs = attrs;
	}

	public void setBuyAmount(int buyAmount) {
		this.buyAmount = buyAmount;
	}

	public void setCodArea(String codArea) {
		this.codArea = codArea;
	}

	public void setDateCreated(long dateCreated) {
		this.dateCreated = dateCreated;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setIsCod(String isCod) {
		this.isCod = isCod;
	}

	public void setLastUpdated(long lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOriginalPrice(double originalPrice) {
		this.originalPrice = originalPrice;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setProductId(long productId) {
		this.productId = productId;
	}

	public void setProductTimestamp(long productTimestamp) {
		this.productTimestamp = productTimestamp;
	}

	public void setSortTop(long sortTop) {
		this.sortTop = sortTop;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}
	
	
}
