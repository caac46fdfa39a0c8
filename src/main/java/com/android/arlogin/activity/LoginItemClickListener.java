/*
 * Handles a tap on a farm entry in ARLoginActivity once the network check passes. An enabled entry
 * already holds a session id and app list from an earlier login, so it sends code 0 to open
 * AppViewActivity directly. Otherwise it either asks for a password or starts login at once,
 * depending on the saved-password setting.
 */
package com.android.arlogin.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.android.arlogin.util.AddParameter;

import java.util.ArrayList;

class LoginItemClickListener implements AdapterView.OnItemClickListener {
	final ARLoginActivity activity;

	LoginItemClickListener(ARLoginActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// Status 0 means login neither appends nor replaces an entry in the list.
		AddARActivity.status = 0;
		if (activity.checkNetwork(activity)) {
			AddParameter parameter = (AddParameter) activity.appList
					.get(position);
			activity.parameter = parameter;
			if (parameter.getEnabled()) {
				ArrayList list = parameter.getItems();
				String sId = parameter.getSid();
				String url = parameter.getLastLoginOkDomain()+":"+parameter.getPort();
				Bundle bundle = new Bundle();
				bundle.putInt("index", position);
				bundle.putString("sId", sId);
				bundle.putString("url", url);
				bundle.putString("name", parameter.getFarmName());
				bundle.putParcelableArrayList("app", list);
				Message msg = new Message();
				msg.setData(bundle);
				msg.what = 0;
				activity.handler.sendMessage(msg);
			} else {
				String savePassword = parameter.getSavePassword();
				// Only the exact string "false" prompts for a password; any other value, such as
				// "true", logs in with the stored one.
				if (savePassword.equals("false")) {
					// 需要弹出输入密码窗口验证
					activity.showPasswordDialog(activity, position);
				} else {
					activity.startLogin(activity, position);
				}
			}
		}
	}
}
