package com.android.listing;

import android.widget.ImageView;
import android.widget.TextView;

/*******************************************************************************
 * 列表项的控件缓存
 * 
 */
class ParameterViewHolder {

	/**
	 * Row views cached in the convertView tag to avoid repeated lookups.
	 */
	ImageView arImage;

	ImageView editButton;

	TextView nameText;

	TextView ipText;

	final ParameterListAdapter adapter;

	ParameterViewHolder(ParameterListAdapter adapter) {
		this.adapter = adapter;
	}
}
