/*
 * Serializable bean for one delivery address; createByJson turns the profile reply into a list of
 * them, and the setters let callers build or change one by hand.
 */
package com.mall.common.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A delivery address. AppUtils.getAddressee answers id -1 when none is saved.
 */
public class Addressee implements Serializable {

	private long id;
	private String name;
	private String address;
	private String phoneNum;
	private String mail;
	private String postcode;

	/**
	 * The addresses of the profile reply: a bare array or {"result":[...]} of
	 * {id, name, address, phone, email, postcode}. Entries before a bad one are kept.
	 */
	public static List<Addressee> createByJson(String json) {
		// The list is returned even when parsing fails, so callers get an empty or shortened list,
		// never null.
		List<Addressee> list = new ArrayList<Addressee>();
		try {
			// json must not be null: trim on null throws NullPointerException, which the
			// JSONException catch does not take. Only the trimmed text is tested; the parsers skip
			// leading whitespace themselves.
			JSONArray array = json.trim().startsWith("[") ? new JSONArray(json)
					: new JSONObject(json).getJSONArray("result");
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				Addressee addressee = new Addressee();
				// id is required and getLong throws for a missing key; the other fields use
				// optString and become "" when absent, so {"id":3,"name":"A"} gives phoneNum "".
				addressee.id = object.getLong("id");
				addressee.name = object.optString("name");
				addressee.address = object.optString("address");
				addressee.phoneNum = object.optString("phone");
				addressee.mail = object.optString("email");
				addressee.postcode = object.optString("postcode");
				list.add(addressee);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}
}
