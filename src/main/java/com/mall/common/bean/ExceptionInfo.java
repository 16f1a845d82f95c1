/*
 * Crash report record carrying the error message, the system, manufacturer, model and radio
 * strings, a contact email, a description, the crash log path and the crash time. It is passed
 * between components as a Parcelable. Every field has a plain getter and setter, except that the
 * error message setter substitutes a fixed default for empty text.
 */
package com.mall.common.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ExceptionInfo implements Parcelable {

	private String errorMessage;
	private String system;
	private String manufacturer;
	private String model;
	private String radio;
	private String email;
	private String description;
	private String crashLogPath;
	private long crashTime;

	/**
	 * Lets the platform rebuild a report from a Parcel through the Parcel constructor.
	 */
	public static final Parcelable.Creator<ExceptionInfo> CREATOR = new Parcelable.Creator<ExceptionInfo>() {

		@Override
		public ExceptionInfo createFromParcel(Parcel source) {
			return new ExceptionInfo(source);
		}

		@Override
		public ExceptionInfo[] newArray(int size) {
			return new ExceptionInfo[size];
		}

	};

	public ExceptionInfo() {

	}

	/**
	 * Reads nine fields in the same order writeToParcel writes them. Changing one side without the
	 * other shifts every later field.
	 */
	public ExceptionInfo(Parcel in) {
		errorMessage = in.readString();
		system = in.readString();
		manufacturer = in.readString();
		model = in.readString();
		radio = in.readString();
		email = in.readString();
		description = in.readString();
		crashLogPath = in.readString();
		crashTime = in.readLong();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getCrashLogPath() {
		return crashLogPath;
	}

	public long getCrashTime() {
		return crashTime;
	}

	public String getDescription() {
		return description;
	}

	public String getEmail() {
		return email;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public String getModel() {
		return model;
	}

	public String getRadio() {
		return radio;
	}

	public String getSystem() {
		return system;
	}

	public void setCrashLogPath(String crashLogPath) {
		this.crashLogPath = crashLogPath;
	}

	public void setCrashTime(long crashTime) {
		this.crashTime = crashTime;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Null or empty input is replaced with a fixed default, so a value set here is never empty.
	 * The default does not apply to a fresh instance or one rebuilt from a Parcel, whose message
	 * can still be null.
	 */
	public void setErrorMessage(String errorMessage) {
		if (TextUtils.isEmpty(errorMessage)) {
			errorMessage = "电商版错误";
		}
		this.errorMessage = errorMessage;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setRadio(String radio) {
		this.radio = radio;
	}

	public void setSystem(String system) {
		this.system = system;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(errorMessage);
		dest.writeString(system);
		dest.writeString(manufacturer);
		dest.writeString(model);
		dest.writeString(radio);
		dest.writeString(email);
		dest.writeString(description);
		dest.writeString(crashLogPath);
		dest.writeLong(crashTime);
	}

}
