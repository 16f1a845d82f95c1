/*
 * Advertisement record that is filled from JSON, either singly or as an array, and passed between
 * components as a Parcelable. Parsing copies only the keys that are present and not JSON null, so
 * missing fields keep their defaults: 0 for numbers and null for strings. The Parcel constructor
 * and writeToParcel must keep the same field order.
 */
package com.mall.common.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvertBean implements Parcelable {

	private static final long serialVersionUID = 178081708229055426L;

	private long id;

	private String name;

	private String picUrl;

	private String url;

	private long productId; 

	private int clickCount = 0;

	private long categoryid;

	private int linkType;

	public AdvertBean() {

	}
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them: id, name, picUrl, url,
	 * productId, clickCount, categoryid, linkType. Reordering either side corrupts every field
	 * after the change.
	 */
	public AdvertBean(Parcel in) {
		id = in.readLong();
		name = in.readString();
		picUrl = in.readString();
		url = in.readString();
		productId = in.readLong();
		clickCount = in.readInt();
		categoryid = in.readLong();
		linkType = in.readInt();
	}

	/**
	 * Returns null for null or empty input. It also returns null when the text is not a valid JSON
	 * object or a present field has the wrong type, because the JSONException is caught here.
	 */
	public static AdvertBean createByJson(final String jsonString) {
		if (TextUtils.isEmpty(jsonString)) {
			return null;
		}
		AdvertBean bean = null;
		try {
			JSONObject object = new JSONObject(jsonString);
			bean = createByJson(object);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Throws JSONException when a present key holds a value that cannot be converted, for example
	 * a non-numeric id, and leaves the caller to handle it.
	 */
	private static AdvertBean createByJson(JSONObject object)
			throws JSONException {
		AdvertBean bean = new AdvertBean();
		if (!object.isNull("id")) {
			bean.setId(object.getLong("id"));
		}
		if (!object.isNull("name")) {
			bean.setName(object.getString("name"));
		}
		if (!object.isNull("picUrl")) {
			bean.setPicUrl(object.getString("picUrl"));
		}
		if (!object.isNull("url")) {
			bean.setUrl(object.getString("url"));
		}
		if (!object.isNull("productId")) {
			bean.setProductId(object.getLong("productId"));
		}
		if (!object.isNull("categoryid")) {
			bean.setCategoryid(object.getLong("categoryid"));
		}
		if (!object.isNull("linkType")) {
			bean.setLinkType(object.getInt("linkType"));
		}
		if (!object.isNull("")) {
			bean.setClickCount(object.getInt(""));
		}
		return bean;
	}

	/**
	 * Returns null for empty input and an empty list for "[]". If an element fails to parse, the
	 * loop stops and the advertisements already added are returned, so the list can be shorter
	 * than the array.
	 */
	public static List<AdvertBean> createListByJson(final String listString) {
		if (TextUtils.isEmpty(listString)) {
			return null;
		}
		List<AdvertBean> list = new ArrayList<AdvertBean>();
		try {
			JSONArray array = new JSONArray(listString);
			int length = array.length();
			for (int i = 0; i < length; i++) {
				list.add(createByJson(array.getJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Used by the platform to rebuild instances from a Parcel through the Parcel constructor.
	 */
	public static final Creator<AdvertBean> CREATOR = new Creator<AdvertBean>() {

		@Override
		public AdvertBean createFromParcel(Parcel source) {
			return new AdvertBean(source);
		}

		@Override
		public AdvertBean[] newArray(int size) {
			return new AdvertBean[size];
		}

	};

	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeString(name);
		dest.writeString(picUrl);
		dest.writeString(url);
		dest.writeLong(productId);
		dest.writeInt(clickCount);
		dest.writeLong(categoryid);
		dest.writeInt(linkType);
	}

	public long getCategoryid() {
		return categoryid;
	}

	public int getClickCount() {
		return clickCount;
	}

	public long getId() {
		return id;
	}

	public int getLinkType() {
		return linkType;
	}

	public String getName() {
		return name;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public long getProductId() {
		return productId;
	}

	public String getUrl() {
		return url;
	}

	public void setCategoryid(long categoryid) {
		this.categoryid = categoryid;
	}

	public void setClickCount(int clickCount) {
		this.clickCount = clickCount;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setLinkType(int linkType) {
		this.linkType = linkType;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public void setProductId(long productId) {
		this.productId = productId;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
