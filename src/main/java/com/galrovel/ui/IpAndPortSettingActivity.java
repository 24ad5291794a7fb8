/*
 * Lets the user edit the server host IP and port stored in AccountPrefs. initLayout loads the
 * prefs and builds the window, and initViews fills both fields from them and attaches the save and
 * cancel listeners. onOkClicked validates the text, saves both values and then finishes with
 * RESULT_OK.
 */
package com.galrovel.ui;

import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.galrovel.R;
import com.galrovel.util.AccountPrefs;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * set host address and port number
 */
public class IpAndPortSettingActivity extends BaseActivity {
	private EditText ipEdit = null;
	private EditText portEdit = null;
	private AccountPrefs serverSettings = null;
	private Button okButton = null;
	private Button cancelButton = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected final void initLayout() {
		// Fetched here because initViews reads from it to fill the fields.
		serverSettings = AccountPrefs.getInstance(this);
		
		pushActivity(this);
		// Requested before setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.ipportsetting);
		setupTitleBar(R.drawable.ic_tb_button_back, R.string.system_host, 0);
	}
	
	@Override
	protected final void initViews() {
		ipEdit = (EditText) findViewById(R.id.ipsetting_ip_et);
		portEdit = (EditText) findViewById(R.id.ipsetting_port_et);
		ipEdit.setText(serverSettings.getIp());
		portEdit.setText(serverSettings.getPort());
		okButton = (Button)findViewById(R.id.ipsetting_ok_btn);
		okButton.setOnClickListener(new IpAndPortSaveListener(this));
		cancelButton = (Button)findViewById(R.id.ipsetting_cancel_btn);
		cancelButton.setOnClickListener(new IpAndPortCancelListener(this));
		super.initViews();
	}
	
	//check input format
	private boolean validateInput(String ip, String port) {

		// Null or empty values are rejected first, each with its own toast, so the checks below
		// only see non-empty text.
		if (ip == null || ip.equals("")) {
			showShortToast(R.string.toast_systemsetting_ip_null);
			return false;
		}else if (port == null || port.equals("")) {
			showShortToast(R.string.toast_systemsetting_port_null);
			return false;
		}

		// IP
		if (ip != null) {
			Pattern p = Pattern
					.compile("^(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])\\.(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])\\.(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])\\.(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])$");

			Matcher m = p.matcher(ip);
			if (!m.matches()) {
				showShortToast(R.string.toast_systemsetting_port_error);
				return false;
			}
		}
		// port
		if (port != null) {
			try {
				// The port must parse as an int from 0 to 65535: "8080" passes, "70000" fails the
				// range check, and "80a" throws and is rejected.
				int portVal = Integer.valueOf(port);
				if (portVal < 0 || portVal > 65535) {
					showShortToast(R.string.toast_systemsetting_port_error);
					return false;
				}
			} catch (NumberFormatException e) {
				showShortToast(R.string.toast_systemsetting_port_error);
				return false;
			}
		}
		return true;
	}
	
	public final void onOkClicked() {
		String ip = ipEdit.getText().toString();
		String port = portEdit.getText().toString();
		
		if (validateInput(ip, port)) {
			// The port is saved only if saving the IP reports success, and the screen closes only
			// when both succeed; a failure shows a toast and leaves the screen open.
			if (serverSettings.setIp(ip) && serverSettings.setPort(port)) {
				showShortToast(R.string.toast_systemsetting_succ);
				this.setResult(RESULT_OK);
				finish();
			} else {
				showShortToast(R.string.toast_systemsetting_fail);
			}
		}
	}
	
	
}
