/*
 * Immutable push message bean that can travel between components in an Intent: the constructor
 * sets the values once, and writeToParcel together with CREATOR flattens and rebuilds it.
 */
package com.mall.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One message of the own-server push: title, type ("1" = web page), page address and time.
 * Parcelable, as the notification hands the list to the detail screen.
 */
public class PushMessageBean implements Parcelable {

	private String title;
	private String type;
	private String webUrl;
	private String time;

	public PushMessageBean(String title, String type, String webUrl, String time) {
		this.title = title;
		this.type = type;
		this.webUrl = webUrl;
		this.time = time;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public String getTime() {
		return time;
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * Writes title, type, webUrl and time in that order; createFromParcel reads them back in the
	 * same order because Java evaluates constructor arguments left to right, so adding a field
	 * means changing both places together.
	 */
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(title);
		out.writeString(type);
		out.writeString(webUrl);
		out.writeString(time);
	}

	/**
	 * newArray lets arrays of the bean be read from a Parcel.
	 */
	public static final Parcelable.Creator<PushMessageBean> CREATOR = new Parcelable.Creator<PushMessageBean>() {
		public PushMessageBean createFromParcel(Parcel in) {
			return new PushMessageBean(in.readString(), in.readString(), in.readString(), in.readString());
		}

		public PushMessageBean[] newArray(int size) {
			return new PushMessageBean[size];
		}
	};
}
