/*
 * Shows the app list passed in by the login step and starts a remote session for the item the user
 * taps. onCreate reads the extras "app", "sId", "arMac", "index" and "name", creates
 * AppViewHandler, and lets LoadAppsTask post the list to it. A tap shows a progress dialog and
 * runs LoginThread. Progress, errors and timeouts then arrive at handler2 as message codes, some
 * of them from broadcasts that vrReceiver catches between onStart and onStop. itemClickable blocks
 * further taps until the dialog is dismissed.
 */
package com.android.arlogin.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.arlogin.util.AppClientInfo;
import com.android.arlogin.util.ArLoginApi;
import com.android.arlogin.util.ImageAndText;
import com.android.listing.AppGridAdapter;
import com.android.rdp.session.RdpService;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;

public class AppViewActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Shared singleton; LoginThread sends its requests through it.
	 */
	ArLoginApi arService = ArLoginApi.getInstance();

	AppGridAdapter appAdapter;
	ProgressDialog progressDialog2;
	private int appIndex;
	Bundle extras;
	private Button backButton;
	/**
	 * Holds ImageAndText items indexed by list position; handler message 18 replaces it after a
	 * refresh.
	 */
	ArrayList appList2;
	AppClientInfo requestHelper = new AppClientInfo();
	String arMac;
	String sessionId;
	/**
	 * AppViewHandler checks this value when the session window opens.
	 */
	int randomSeed;
	/**
	 * Stays null until handler message 3 creates it, so onDestroy checks for null before
	 * cancelling.
	 */
	Timer timer;
	public Boolean itemClickable = true;
	/**
	 * Set true in onCreate; the off button acts on it only once.
	 */
	private boolean launching;
	ListView appGrid;
	private TextView offButton;
	private TextView refreshButton;
	private TextView titleText;
	private String name;
	Handler handler2;
	/**
	 * Starts as the intent that launched this activity and is reused for navigation back; handler
	 * message 2 replaces it with an RdpService intent.
	 */
	Intent launchIntent2;
	public static String ACTION_VR = "android.vr.action";
	// Signature-level (manifest): only this app's own senders reach vrReceiver.
	public static String PERMISSION_VR = "com.android.arlogin.activity.permission.VR";
	String appName;
	private final IntentFilter actionFilter = new IntentFilter(ACTION_VR);
	static native int says(int a);

	/**
	 * 返回键监听事件
	 */
	public void onBackPressed() {
		// No finish() and no super call, so the default back action does not run and this activity
		// stays on the stack.
		launchIntent2.setClass(AppViewActivity.this, ARLoginActivity.class);
		startActivity(launchIntent2);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_off:
			if (launching) {
				launching = false;
				try {
					// Records which farm entry this screen belongs to before leaving.
					ARLoginActivity.editIndex = appIndex;
					this.finish();
					Bundle bound = new Bundle();
					Intent intent = new Intent(this.getApplicationContext(),
							RdpService.class);
					bound.putString("SID", sessionId);
					intent.putExtras(bound);
					// RdpService requests in this code use flag values 0 to 4; this one carries
					// only the session id.
					intent.setFlags(4);
					this.startService(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			break;
		case R.id.appview_back:
			launchIntent2.setClass(AppViewActivity.this, ARLoginActivity.class);
			startActivity(launchIntent2);
			break;
		case R.id.text_refresh:
			try {
				Message msg = new Message();
				// Message 17 makes AppViewHandler run RefreshRunnable on a new thread.
				msg.what = 17;
				handler2.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

        launching = true;
        
        launchIntent2 = getIntent();
       
        extras = launchIntent2.getExtras();        
        appList2 = extras.getParcelableArrayList("app");
        
        sessionId = extras.getString("sId");
        arMac = extras.getString("arMac");
        appIndex = extras.getInt("index");
        this.name = extras.getString("name");
        
        // Requested before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.appview);

  		titleText = (TextView) findViewById(R.id.app_title_text);
		 
		titleText.setText("AR-"+this.name);
			 
        
        randomSeed = (new Random()).nextInt();
        
        offButton = (TextView) findViewById(R.id.text_off);
        refreshButton = (TextView) findViewById(R.id.text_refresh);
        appGrid = (ListView) findViewById(R.id.app_grid);
        backButton = (Button) findViewById(R.id.appview_back);
        // Must exist before LoadAppsTask runs, because the task posts to it at once.
        handler2 = new AppViewHandler(this);
        LoadAppsTask loadAppstask = new LoadAppsTask(this);
        loadAppstask.execute();
        appGrid.setOnItemClickListener(this);
        offButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

	}

	@Override
	protected void onDestroy() {
		if (timer != null)
			timer.cancel();
		stopService(new Intent(this.getApplicationContext(), RdpService.class));
		super.onDestroy();
	}

	public void onItemClick(AdapterView parent, View v, int position, long ID) {
		// A second tap while a launch is in progress is ignored until AppViewDismissListener
		// resets the flag.
		if (itemClickable) {
			itemClickable = false;
			progressDialog2 = new ProgressDialog(this);
			progressDialog2
					.setOnDismissListener(new AppViewDismissListener(this));
			progressDialog2
					.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog2.setProgress(0);
			progressDialog2.setSecondaryProgress(0);
			progressDialog2.setTitle("请稍等...");
			progressDialog2.setMessage("");
			progressDialog2.show();
			 
			
			// The tapped position indexes appList2 directly, so the adapter must show the items in
			// the same order.
			ImageAndText item = (ImageAndText) appList2
					.get(position);
			appName = item.getAppName().toString();
			requestHelper.setAppId(item.getAppId()
					.toString());
			LoginThread appThread = new LoginThread(this);
			appThread.start();

		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		// Only senders holding PERMISSION_VR reach the receiver; it is paired with
		// unregisterReceiver in onStop.
		registerReceiver(this.vrReceiver, this.actionFilter, PERMISSION_VR, null);
		super.onStart();
	}

	private final BroadcastReceiver vrReceiver = new AppViewReceiver(this);

	@Override
	protected void onStop() {

		unregisterReceiver(this.vrReceiver);
		super.onStop();
	}
}
