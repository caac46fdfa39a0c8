package com.android.listing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.arlogin.activity.AddARActivity;

/*******************************************************************************
 * 编辑按钮点击事件
 * 
 */
class EditClickListener implements View.OnClickListener{
    /**
     * Opens the edit screen for one row; the adapter's intent field is replaced on each click.
     */
    final ParameterListAdapter adapter;
    private final int position;
    
    EditClickListener(ParameterListAdapter adapter, int pos){
    	this.adapter = adapter;
    	this.position = pos;
    }
    @Override
    public void onClick(View view) {
    	
		adapter.intent = new Intent();
		adapter.intent.setClass(adapter.context, AddARActivity.class);
		
		Bundle bundle = new Bundle();
		// Status 2 tells AddARActivity to edit, with "key" the row index it reads from the shared
		// list.
		bundle.putInt("key", this.position);
		bundle.putInt("statu", 2);
		adapter.intent.putExtras(bundle);
		adapter.context.startActivity(adapter.intent);
		
	}
}
