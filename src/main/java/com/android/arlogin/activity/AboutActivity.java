package com.android.arlogin.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.android.arlogin.util.DeviceInfo;

public class AboutActivity extends Activity {
	Button backButton;
	TextView versionText;
	TextView linkText;
	TextView fingerprintText;
	
	/**
	 * Supplies the device code shown on this screen.
	 */
	protected DeviceInfo fingerprintHelper = new DeviceInfo();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		// 拿到屏幕上的控件对象
		backButton = (Button) findViewById(R.id.about_back);
		versionText = (TextView) findViewById(R.id.text4_about);
		linkText = (TextView) findViewById(R.id.text6_about);
		fingerprintText = (TextView) findViewById(R.id.fingerprint_text);

		// 设置显示屏上的版本信息
		versionText.setText("1.1.0.2637beta");
		SpannableString text = new SpannableString("http://www.vendor.example");
		// The span covers the whole text.
		text.setSpan(new URLSpan("http://www.vendor.example"), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		linkText.setText(text);

		// 设置显示屏上的硬件特征信息
		fingerprintText.setText(this.fingerprintHelper.getDeviceCode(this));
		// 使链接可以点击
		linkText.setMovementMethod(LinkMovementMethod.getInstance());

		// 为按钮添加事件监听
		backButton.setOnClickListener(new AboutBackListener(this));
	}

}
