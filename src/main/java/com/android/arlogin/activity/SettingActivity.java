/*
 * Settings screen that loads preferences from R.xml.set_preference into a custom layout, with a
 * back button wired to GoToLoginListener. The no-title feature is requested before super.onCreate,
 * since window features must be set before content.
 */
package com.android.arlogin.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.Window;
import android.widget.Button;

/**
 * 设置应用程序的内部选项
 * 
 * 
 */
public class SettingActivity extends PreferenceActivity {

    protected void onCreate(Bundle savedInstanceState) {
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.set_preference);
        this.setContentView(R.layout.setting);

        Button backbt =  (Button) findViewById(R.id.set_back);
        backbt.setOnClickListener(new GoToLoginListener(this)); 
    }
}
