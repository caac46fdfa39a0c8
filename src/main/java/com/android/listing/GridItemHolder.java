package com.android.listing;

import android.widget.ImageView;
import android.widget.TextView;

/*******************************************************************************
 * 网格项的控件缓存
 * 
 */
class GridItemHolder{
	/**
	 * Views of one grid cell, kept in the cell's tag.
	 */
	ImageView image;
	TextView text;
}
