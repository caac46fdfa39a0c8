/*
 * Holds one application entry built by parseAppList, with its id, name, description and icon
 * address, and makes it Parcelable through ImageAndTextCreator.
 */
package com.android.arlogin.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @类说明: 图标数据实体类
 */
public class ImageAndText implements Parcelable {

	String iconUrl;
	String appName;
	String description;
	String appId;

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}
	
	/**
	 * Android uses this static field to rebuild instances; it must read the fields in the same
	 * order that writeToParcel writes them.
	 */
	public static final Parcelable.Creator CREATOR = new ImageAndTextCreator();

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel parcel, int i) {
		// The write order is appId, description, iconUrl, appName, and any change here needs the
		// same change in ImageAndTextCreator.readImageAndText.
		parcel.writeString(appId);
		parcel.writeString(description);
		parcel.writeString(iconUrl);
		parcel.writeString(appName);
	}
}
