/*
 * Serializable holder for one ad, filled from server JSON by createByJson. The parser walks the
 * "ads" array and copies each object's adid, url, logo, img, title, description and type values
 * onto the matching fields.
 */
package com.dorvabex.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Advertisement implements Serializable {
	private static final long serialVersionUID = 1L;

	private int aid;// 广告ID
	private String advertisementUrl;// 广告链接
	private String advertisementImgUrl;// 广告图片地址
	private String advertisementLogourl;// 广告logo
	private String Title;
	private String description;
	private int Type;

	public String getAdvertisementLogourl() {
		return advertisementLogourl;
	}

	public void setAdvertisementLogourl(String advertisementLogourl) {
		this.advertisementLogourl = advertisementLogourl;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public int getAid() {
		return aid;
	}

	public void setAid(int aid) {
		this.aid = aid;
	}

	public String getAdvertisementUrl() {
		return advertisementUrl;
	}

	public void setAdvertisementUrl(String advertisementUrl) {
		this.advertisementUrl = advertisementUrl;
	}

	public String getAdvertisementImgUrl() {
		return advertisementImgUrl;
	}

	public void setAdvertisementImgUrl(String advertisementImgUrl) {
		this.advertisementImgUrl = advertisementImgUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	/**
	 * The list can come back partial. If the string doesn't parse, has no "ads" array, or an
	 * element is not an object, the JSONException is printed and the ads built so far are
	 * returned. An unparsable string therefore yields an empty list, not null.
	 */
	public static List<Advertisement> createByJson(String json) {
		List<Advertisement> mList = new ArrayList<Advertisement>();
		try {
			JSONObject jss = new JSONObject(json);
			JSONArray jay = jss.getJSONArray("ads");
			for (int i = 0; i < jay.length(); i++) {
				Advertisement adver = new Advertisement();
				JSONObject jobs = jay.getJSONObject(i);

				// isNull is true for a missing key and for JSON null alike, so either case keeps
				// the default: 0 for aid and type, null for strings. optInt still sets 0 for a
				// non-numeric value such as "abc".
				if (!jobs.isNull("adid")) {
					adver.setAid(jobs.optInt("adid"));
				}

				if (!jobs.isNull("url")) {
					adver.setAdvertisementUrl(jobs.optString("url"));
				}

				if (!jobs.isNull("logo")) {
					adver.setAdvertisementLogourl(jobs.optString("logo"));
				}
				if (!jobs.isNull("img")) {
					adver.setAdvertisementImgUrl(jobs.optString("img"));
				}
				if (!jobs.isNull("title")) {
					adver.setTitle(jobs.optString("title"));
				}
				if (!jobs.isNull("description")) {
					adver.setDescription(jobs.optString("description"));
				}
				if (!jobs.isNull("type")) {
					adver.setType(jobs.optInt("type"));
				}

				mList.add(adver);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return mList;
	}
}
