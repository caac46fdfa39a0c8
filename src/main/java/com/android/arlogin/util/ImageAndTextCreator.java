/*
 * Rebuilds ImageAndText objects from a Parcel by reading four strings in the order writeToParcel
 * wrote them; the untyped Creator methods delegate to the typed helpers.
 */
package com.android.arlogin.util;

import android.os.Parcel;
import android.os.Parcelable;

class ImageAndTextCreator implements Parcelable.Creator {
	public ImageAndText readImageAndText(Parcel parcel) {
		ImageAndText imageAndText = new ImageAndText();
		imageAndText.appId = parcel.readString();
		imageAndText.description = parcel.readString();
		imageAndText.iconUrl = parcel.readString();
		imageAndText.appName = parcel.readString();
		return imageAndText;
	}

	public ImageAndText[] newImageAndTextArray(int count) {
		return new ImageAndText[count];
	}

	public Object createFromParcel(Parcel parcel) {
		return readImageAndText(parcel);
	}

	public Object[] newArray(int count) {
		// Returns an ImageAndText array of the requested size with every slot null.
		return newImageAndTextArray(count);
	}
}
