package com.android.arlogin.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.android.arlogin.util.AddParameter;
import com.android.arlogin.util.FarmXmlStore;

/**
 * Adds a new entry (status 1) or edits one (status 2) in the shared appList; changes are written
 * out in onPause.
 */
public class AddARActivity extends BaseActivity implements View.OnClickListener {
	private Button backButton;
	private Button addButton;
	private Button loginButton;
	private Button resetButton;
	private EditText nameEdit;
	private EditText ipEdit;
	private EditText portEdit;
	private EditText usernameEdit;
	private EditText passwordEdit;
	private CheckBox saveToggle;
	private String ipAddress;
	Intent resultIntent;
	private Bundle extras;
	private AddParameter parameter2;
	/**
	 * Static, so the index is kept between instances and is set only when opened in edit mode.
	 */
	static int editIndex;
	public static int status;

	/**
	 * Needs IP, port and user name to be non-blank; otherwise a toast is shown and nothing is
	 * added.
	 */
	public void saveNewEntry() {
		if (ipEdit.getText().toString().trim().equals("")) {
			Toast.makeText(this, R.string.inputIP, Toast.LENGTH_SHORT).show();
		} else if (portEdit.getText().toString().trim().equals("")) {
			Toast.makeText(this, R.string.inputPort, Toast.LENGTH_SHORT).show();
		} else if (usernameEdit.getText().toString().trim().equals("")) {
			Toast.makeText(this, R.string.inputUserName, Toast.LENGTH_SHORT).show();
		} else {
			ipAddress = ipEdit.getText().toString();

			parameter2.setFarmName(nameEdit.getText().toString());
			parameter2.setIp(ipAddress);
			parameter2.setPort(portEdit.getText().toString());
			parameter2.setUserName(usernameEdit.getText().toString());
			String passString = passwordEdit.getText().toString().trim();
			// savePassword holds "true" or "false" to record whether a password was kept.
			if (passString.equals("")) {
				parameter2.setPassword("");
				parameter2.setSavePassword("false");
			} else {
				parameter2.setPassword(passString);
				parameter2.setSavePassword("true");
			}
			parameter2.setEnabled(Boolean.valueOf(false));
			
			appList.add(parameter2);

			setResult(0);
			finish();
		}
	}

	/**
	 * Reverses the field mapping of saveNewEntry; any failure, such as a null savePassword, is only
	 * printed.
	 */
	public void fillFields(AddParameter parameter) {
		try {
			nameEdit.setText(parameter.getFarmName());
			ipEdit.setText(parameter.getIp());
			portEdit.setText(parameter.getPort());
			usernameEdit.setText(parameter.getUserName());
			String str = parameter.getSavePassword();
			if (str.equals("true")) {
				saveToggle.setChecked(true);
				passwordEdit.setText(parameter.getPassword());
			} else {
				saveToggle.setChecked(false);
				passwordEdit.setText("");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void clearFields() {
		nameEdit.setText(null);
		ipEdit.setText(null);
		portEdit.setText(null);
		usernameEdit.setText(null);
		passwordEdit.setText(null);
	}

	@Override
	public void onBackPressed() { 
		setResult(0, resultIntent);
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_but:
			
			setResult(0);
			finish();
			break;
		case R.id.login_but:

			parameter2.setFarmName(nameEdit.getText().toString());
			parameter2.setIp(ipEdit.getText().toString());
			parameter2.setPort(portEdit.getText().toString());
			parameter2.setUserName(usernameEdit.getText().toString());

			// Only with the save box ticked is the typed password put in the entry.
			if (saveToggle.isChecked()) {
				try { 
					parameter2.setPassword(passwordEdit.getText().toString().trim());
					parameter2.setSavePassword("true");
				} catch (Exception e) {
					
				}

			} else {
				parameter2.setPassword("");
				parameter2.setSavePassword("false");
			}
			parameter = parameter2;
			// With an empty password box a password dialog opens instead of logging in straight
			// away.
			if ((passwordEdit.getText() == null) || (passwordEdit.getText().toString().equals(""))) {
				showPasswordDialog(this, editIndex);
			} else {
				startLogin(this, editIndex);
			}
			break;
		case R.id.reset_but:
			// In edit mode this button asks before deleting; when adding it only empties the
			// fields.
			if (status != 1) {
				new AlertDialog.Builder(this).setTitle("确认")
						.setMessage("您确定要删除吗？")
						.setPositiveButton(R.string.yes,
								new DeleteConfirmListener(this))
						.setNegativeButton(R.string.no, null).show();
			} else {
				clearFields();
			}

			break;
		case R.id.add_but:
        
			try {
				if (status != 1) {
					parameter2.setFarmName(nameEdit.getText().toString());
					parameter2.setIp(ipEdit.getText().toString());
					parameter2.setPort(portEdit.getText().toString());
					parameter2.setUserName(usernameEdit.getText().toString());

					if (saveToggle.isChecked()) {
						// A ticked box with a blank password is stored as no saved password.
						if (passwordEdit.getText().toString().trim().equals("") && (passwordEdit.getText().toString() != null)) {
							parameter2.setPassword("");
							parameter2.setSavePassword("false");
						} else{
							parameter2.setPassword(passwordEdit.getText().toString().trim());
							parameter2.setSavePassword("true");
						}
							
					} else {
						parameter2.setPassword("");
						parameter2.setSavePassword("false");
					}
					Toast.makeText(this, R.string.updateOK, Toast.LENGTH_SHORT).show();
					// Replaces the entry at editIndex in place; the list size stays the same.
					appList.set(editIndex, parameter2);
					setResult(0, resultIntent);
					finish();
				} else {
					saveNewEntry();
				}
				// Set even when saveNewEntry rejected the input, so the main screen reloads either
				// way.
				ARLoginActivity.dataChanged = true;

			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add);
		this.nameEdit = ((EditText) findViewById(R.id.name_edit));
		this.ipEdit = ((EditText) findViewById(R.id.ip_edit));
		this.portEdit = ((EditText) findViewById(R.id.port_edit));
		this.usernameEdit = ((EditText) findViewById(R.id.username_edit));
		this.passwordEdit = ((EditText) findViewById(R.id.userpw_edit));
		this.backButton = ((Button) findViewById(R.id.back_but));
		this.addButton = ((Button) findViewById(R.id.add_but));
		this.resetButton = ((Button) findViewById(R.id.reset_but));
		this.loginButton = ((Button) findViewById(R.id.login_but));
		this.saveToggle = ((CheckBox) findViewById(R.id.tobut));
		// The default name is "集群" plus the next number, e.g. with 2 entries it is "集群3".
		this.nameEdit.setText("集群" + (appList.size() + 1));
		this.portEdit.setText("80");
		this.resultIntent = new Intent();
		this.extras = getIntent().getExtras();
		this.parameter2 = new AddParameter();
		// A missing "statu" extra gives 0, which is handled neither as add nor as edit.
		status = this.extras.getInt("statu");
        //status==2代表是从编辑状态进入界面
		if (status == 2) {
			// 获取要编辑的服务器的索引值
			editIndex = this.extras.getInt("key");   
			// 获取要编辑的对象
			this.resetButton.setText("删除");
			this.addButton.setText("修改");
			// Edit mode works on the list's own object, so changes made through parameter2 reach
			// the list before saving.
			this.parameter2 = (AddParameter) appList.get(editIndex);
			// 把编辑的对象的信息显示在点击的集群界面进行编辑
			fillFields(this.parameter2);
		}

		this.resultIntent.setClass(this, ARLoginActivity.class);

		this.backButton.setOnClickListener(this);
		this.addButton.setOnClickListener(this);
		this.resetButton.setOnClickListener(this);
		this.loginButton.setOnClickListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (FarmXmlStore.clientId == null) {
			FarmXmlStore.clientId = deviceInfo.getDeviceCode(this);
		}
		// The whole list is written out every time this screen pauses, not only after a save.
		listStore.save(listStore.toXml(appList));
	}
}
