package com.android.listing;

import android.view.View;

/*******************************************************************************
 * 图标点击事件
 * 
 */
class IconClickListener implements View.OnClickListener {
    /**
     * Icon clicks are received but do nothing.
     */
    final ParameterListAdapter adapter;

    IconClickListener(ParameterListAdapter adapter) {
    	this.adapter = adapter;
    }

    @Override
    public void onClick(View view)
    {
    	
    }
}
