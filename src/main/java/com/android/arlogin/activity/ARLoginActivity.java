package com.android.arlogin.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldetra.core.RdpConfig;
import com.android.arlogin.util.AddParameter;
import com.android.arlogin.util.ArLoginApi;
import com.android.arlogin.util.FarmXmlStore;
import com.android.listing.ParameterListAdapter;

/**
 * Main screen listing saved entries; appList and the static flags are shared with AddARActivity.
 */
public class ARLoginActivity extends BaseActivity implements View.OnClickListener {
	private TextView dataText;
	private Button newButton;
	private Button aboutButton;
	private Button settingButton;
	private ListView clusterList;
	private ArLoginApi parameterManager;
	private Intent intent;
	private Bundle bundle2;
	ParameterListAdapter listAdapter;
	public static boolean dataChanged;
	/**
	 * Set to a row index to make onRestart clear that entry's items and enabled state; -1 means
	 * none.
	 */
	public static int editIndex = -1;

	static {
		// Loads the native "rdp" library once, when the class is first initialised.
		System.loadLibrary("rdp");
	}

	public ARLoginActivity() {
		this.parameterManager = ArLoginApi.getInstance();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		new AlertDialog.Builder(this).setTitle("确认")
				.setMessage("您确定要退出应用程序吗？")
				.setPositiveButton(R.string.yes,
						new ExitDialogListener(ARLoginActivity.this))
				.setNegativeButton(R.string.no, null).show();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.new_but:
			
			// The same Intent is reused across buttons; only its target class changes, and earlier
			// extras stay in it.
			intent.setClass(ARLoginActivity.this, AddARActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("statu", 1);
			intent.putExtras(bundle);
			startActivityForResult(intent, 0);
			break;
		case R.id.about_but:
			
			intent.setClass(ARLoginActivity.this, AboutActivity.class);
			startActivity(intent);
			break;
		case R.id.set_but:
			
			intent.setClass(ARLoginActivity.this, SettingActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉程序顶部的标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    
		// 设置屏幕的控件的结构文件
		setContentView(R.layout.main);
		this.dataText = ((TextView) findViewById(R.id.data_text));
		this.newButton = ((Button) findViewById(R.id.new_but));
		this.aboutButton = ((Button) findViewById(R.id.about_but));
		this.settingButton = ((Button) findViewById(R.id.set_but));
		this.clusterList = ((ListView) findViewById(R.id.cluster_list));
		this.intent = new Intent();
		this.bundle2 = new Bundle();
		Time now = new Time();
		now.setToNow();
	
		// 若应用列表为空
		if (appList == null) {
			// The list is loaded only if no earlier screen has already filled it.
			appList = listStore.load();
		}
		
		if (appList.size() == 0) {
			// The empty-state text shows in place of the list.
			this.dataText.setVisibility(View.VISIBLE);
			this.clusterList.setVisibility(View.GONE);
			FarmXmlStore.clientId = deviceInfo.getDeviceCode(this);
		}else {
			this.dataText.setVisibility(View.GONE);
			this.clusterList.setVisibility(View.VISIBLE);
			this.listAdapter = new ParameterListAdapter(this, appList);
			this.clusterList.setAdapter(this.listAdapter);
		}

		// 生成初始的客户端ID
		if (FarmXmlStore.clientId == null) {
			FarmXmlStore.clientId = deviceInfo.getDeviceCode(this);
		}


		// 为控件添加事件监听
		this.newButton.setOnClickListener(this);
		this.aboutButton.setOnClickListener(this);
		this.settingButton.setOnClickListener(this);
		clusterList.setOnItemClickListener(new LoginItemClickListener(this));

		// Client name is "AD_" followed by the device model.
		RdpConfig.clientHostName = "AD_" + Build.MODEL;
		dataChanged = false;

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		// Clearing items and disabling the entry takes it out of the highlighted state in the
		// list.
		if (editIndex >= 0) {
			AddParameter addAR = (AddParameter) appList.get(editIndex);
			addAR.setItems(null);
			addAR.setEnabled(Boolean.valueOf(false));
			appList.set(editIndex, addAR); 
			editIndex = -1;
		}
		// AddARActivity sets dataChanged after a save, so the list is loaded again.
		if (dataChanged) {
			appList = listStore.load();
			dataChanged = false;
		}
		if (listAdapter != null) {
			this.listAdapter.notifyDataSetChanged();
		}
		// The adapter is rebuilt whenever the list has entries, so an empty list keeps whatever
		// adapter is already there.
		if ((appList.size() > 0) || (this.listAdapter == null)) {
			this.clusterList.setVisibility(View.VISIBLE);
			this.listAdapter = new ParameterListAdapter(this, appList);
			this.clusterList.setAdapter(this.listAdapter);
			this.dataText.setVisibility(View.GONE);
		}
		super.onRestart();
	}

	@Override
	protected void onResume() {
		if (appList.size() == 0) {
			this.dataText.setVisibility(View.VISIBLE);
		}
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

}
