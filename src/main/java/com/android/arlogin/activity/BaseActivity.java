/*
 * Shared login flow for the screens that list farm entries. startLogin shows a dialog and posts
 * message 5; BaseHandler answers it by starting loginRunnable on a new thread, which runs login().
 * login calls queryServer, which retries other farm domains when a login fails, then fetches the
 * app list and posts one result code to BaseHandler. Code 0 carries the apps, session id, URL,
 * name and index on to AppViewActivity. The static appList is loaded once from FarmXmlStore and
 * shared by all subclasses.
 */
package com.android.arlogin.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.jaldetra.core.RdpConfig;
import com.android.arlogin.util.AddParameter;
import com.android.arlogin.util.ArLoginApi;
import com.android.arlogin.util.DeviceInfo;
import com.android.arlogin.util.FarmXmlStore;
import com.android.arlogin.util.LoginParams;
import com.android.rdp.session.RdpService;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录过程基类
 * 
 * 
 */
public abstract class BaseActivity extends Activity {

	protected DeviceInfo deviceInfo = new DeviceInfo();
	private ArLoginApi arManager = ArLoginApi.getInstance();
	// 登录成功所获取的地址列表对象
	FarmXmlStore listStore;
	// 地址列表集合对象
	public static List appList = null;
	ProgressDialog progressDialog;

	// 弹出密码输入窗口
	EditText passwordInput;

	AddParameter parameter;
	Intent launchIntent = new Intent();
	String serverAddress = null;
	Bundle bundle = new Bundle();
	LoginParams requestParams = new LoginParams();
	String response;
	/**
	 * Each BaseHandler message sets this true, and dismissing the dialog sets it false. login
	 * therefore continues only while the dialog is still open.
	 */
	Boolean connected;
	/**
	 * 开启登录程序并初始化等待对话框<br>
	 * 执行转菊花
	 * 
	 * @param context
	 * @param index
	 */
	public void startLogin(final Context context, int index) {

		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("请稍等...");
		progressDialog.setMessage("登录中...");
		progressDialog.setOnDismissListener(new BaseDismissListener(this));
		progressDialog.show();
		this.index = index;

		// Code 5 starts loginRunnable, so the network work runs off the main thread.
		handler.sendEmptyMessage(5);
	}

	/**
	 * 验证网络
	 * 
	 * @param context
	 * @return
	 */
	boolean checkNetwork(Context context) {
		// On false the user sees a dialog offering the wireless settings screen.
		boolean status = false;
		// 执行登录前的网络验证
		if (deviceInfo.isNetworkConnected(context)) {
			status = true;
		} else {
			new AlertDialog.Builder(context)
					.setTitle("设置网络")
					.setCancelable(false)
					.setMessage("网络错误,请检查网络设置")
					.setPositiveButton(R.string.setInternet,
							new WirelessSettingsListener(this))
					.setNegativeButton(R.string.cancel, null).show();
		}
		return status;
	}

	public void showPasswordDialog(final Context context, final int index) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		passwordInput = new EditText(context);
		passwordInput.setFocusable(true);
		passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordInput
				.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
		builder.setView(passwordInput);
		builder.setTitle("输入密码");
		builder.setPositiveButton("确定", new DialogConfirmListener(this,context,index));
		builder.show();
	}

	/** 输入账号和密码后的访问远程的逻辑 */
	public void login() {

		// Resets retryIndex so that queryServer begins at the first farm domain.
		retryIndex = 0;
		try {
			// Prefers the address that last logged in successfully and falls back to the
			// configured IP.
			if (parameter.getLastLoginOkDomain() != null && !parameter.getLastLoginOkDomain().equals("")) {
				serverAddress = parameter.getLastLoginOkDomain();
			} else {
				serverAddress = parameter.getIp();
			}
			String macAddress = deviceInfo.getWifiMacAddress(this);
			// 请求用户分配的服务器组是否可用
			response = queryServer();
			if (arManager.parseValue(response, "Ret").equals("OK")) {
				String sid = arManager.parseValue(response, "SID");
				String response2 = arManager.requestAppList(sid, true, true);
				// 任务列表用户登录返回状态
				String isEnabledLogin = arManager.parseValue(response2, "Ret");
				System.out.println(connected);
				// False means the dialog was dismissed during the requests, and the Ret value is
				// reported as code 4.
				if (connected) {
					if (isEnabledLogin.equals("OK")) {
                        //应用列表页面状态
                        if (AddARActivity.status== 1){ 
                           this.appList.add(parameter);
                           index = appList.size() - 1;
                        }else if (AddARActivity.status == 2){
      						this.appList.set(AddARActivity.editIndex, parameter);
                        }
						if (macAddress != null && macAddress != "") {
							bundle.putString("arMac", macAddress);
						}
						// A Count value that is not numeric throws here, and the catch below only
						// logs it.
						int itemCount = Integer.parseInt(arManager.parseValue(
								response2, "Count"));
						ArrayList taskList = arManager
								.parseAppList(response2, itemCount, serverAddress+":"+parameter.getPort());
						bundle.putParcelableArrayList("app", taskList);
						bundle.putString("sId", sid);
						bundle.putString("url", serverAddress+":"+parameter.getPort());
						bundle.putString("name", parameter.getFarmName());
						bundle.putInt("index", index);
						// Caches the session and items and sets enabled, so LoginItemClickListener
						// can reopen the list without logging in again.
						parameter.setSid(sid);
						parameter.setItems(taskList);
						parameter.setEnabled(true);
						Message msg = new Message();
						msg.setData(bundle);
						msg.what = 0;
						handler.sendMessage(msg);
						Intent intent = new Intent(getApplicationContext(),
								RdpService.class);
						Bundle bound = new Bundle();
						bound.putString("SID", sid);
						intent.putExtras(bound);
						intent.setFlags(0);
						startService(intent);

					} else {
						Message msg = new Message();
						msg.setData(bundle);
						bundle.putString("ret", isEnabledLogin);
						msg.what = 4;
						handler.sendMessage(msg);
					}
				}else{
					Message msg = new Message();
					msg.setData(bundle);
					bundle.putString("ret", isEnabledLogin);
					msg.what = 4;
					handler.sendMessage(msg);
				}

			} else {
				Message msg = new Message();
				msg.setData(bundle);
				String ret = arManager.parseValue(response, "Ret");
				// The checks run in this order, so a response containing both "404" and "400"
				// gives code 3.
				if (response.contains("Exception")) {
					// 服务访问异常
					bundle.putString("Exception", "Exception");
					msg.what = 1;
				} else if (response.contains("404")) {
					// 服务访问异常
					bundle.putString("404", "404");
					msg.what = 3;
				} else if (response.contains("400")) {
					// 服务访问异常
					bundle.putString("400", "400");
					msg.what = 2;
				} else {
					bundle.putString("ret", ret);
					msg.what = 4;
				}
				handler.sendMessage(msg);
				progressDialog.dismiss();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Position in the comma-separated farm domain list of the next address to try.
	 */
	private int retryIndex;
	private int index;
	Handler handler = new BaseHandler(this);
	Runnable loginRunnable = new LoginRunnable(this);

	/**
	 * 发送输入的用户名和密码到服务器登录
	 * 
	 * @return
	 */
	public String queryServer() {
		// Static host for ArLoginApi, set again on every attempt.
		ArLoginApi.serverHost = serverAddress+":"+parameter.getPort();
		// 多用户登录的请求参数对象
		requestParams.setUserName(parameter.getUserName()); 
		requestParams.setPassword(parameter.getPassword());
		requestParams.setAuthType("0");
		requestParams.setClientId(FarmXmlStore.clientId);
		requestParams.setChName(RdpConfig.clientHostName);
		requestParams.setChHostIp(RdpConfig.clientHostIp);
		requestParams.setFrom("Android-ar");
		// 多用户登录返回状态
		String response = arManager.requestLogin(requestParams);
		String isEnabledLogin = arManager.parseValue(response, "Ret");
		// On success, records the working address and the farm domain list for later logins.
		if (isEnabledLogin.equals("OK")) {
			parameter.setLastLoginOkDomain(serverAddress);
			parameter.setFarmDomains(arManager.parseValue(response, "FarmDomains"));
		} else {
			String serverUrl = parameter.getFarmDomains();
			if (serverUrl != null && !serverUrl.equals("")) {
				// Tries each listed address once, in order. For "a,b", a failure leads to a
				// (retryIndex 1), then b (retryIndex 2), then it stops and returns the last
				// response.
				if (serverUrl.contains(",")) {
					String[] urls = serverUrl.split(",");
					int length = urls.length;
					if (retryIndex < length) {
						serverAddress = urls[retryIndex];
						retryIndex++;
						response = queryServer();
					}
				} else if (!serverUrl.equals(serverAddress)) {
					serverAddress = serverUrl;
					response = queryServer();
				}
			} 
		}
		return response;
	}

	/** 初始化页面 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listStore = new FarmXmlStore(this);
		// Loaded once per process, because appList is static.
		if (this.appList == null) {
			this.appList = listStore.load();
		}

	}
}
