/*
 * Registration screen that checks an account name, a password typed twice and an optional e-mail,
 * then starts a background registration. A click listener calls submitRegister, which stops at the
 * first failing check with a toast. When every check passes, it copies the values onto the
 * activity, shows a progress dialog and starts RegisterAccountThread. Dialog 0 later reads those
 * copied values to build the success message. openBackupChooser uses the request code taken from
 * the start intent to pick which backup chooser to open.
 */
package com.galrovel.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galrovel.R;
import com.galrovel.util.SmsHelper;

public class RegisterAccountActivity extends BaseActivity{

	EditText accountEt;
	EditText passwordEt;
	EditText confirmPasswordEt;
	EditText emailEt;
	ProgressDialog progressDialog = null;
	
	private Button registerBtn = null;
	private Button cancelBtn = null;
	
	/**
	 * Set only once every check in submitRegister has passed, and then read back by onCreateDialog
	 * case 0.
	 */
	String account = "";
	String password = "";
	String email = "";
	
	/**
	 * Read from the "requestcode_id" extra in initLayout, defaulting to 0; openBackupChooser acts
	 * only on 9 or 10.
	 */
	int requestCode = 0;
	
	Handler handler = new RegisterAccountHandler(this);
	
	// Validates the input fields and starts the registration in the background
	static void submitRegister(RegisterAccountActivity activity) {
		// Stays 0 unless a non-empty e-mail passes SmsHelper.isValidEmail; it matters only when an
		// e-mail was entered.
		int emailOk = 0;
		String password = activity.passwordEt.getText().toString();
		String confirmPassword = activity.confirmPasswordEt.getText().toString();
		String accountText = activity.accountEt.getText().toString();
		// Only the e-mail is trimmed, so an e-mail of just spaces counts as not given, while
		// spaces in the account or password are kept.
		String emailText = activity.emailEt.getText().toString().trim();
		
		// Checks run in the order account, password, e-mail, and only the first failure shows a
		// toast; for example account "ab" shows the too-short toast and the password is never
		// looked at.
		int accountOk;
		if(accountText != null && !accountText.equals("")) {
			if(accountText.length() < 3) {
				activity.showShortToast(R.string.toast_account_input_short);
				accountOk = 0;
			}
			else {
				accountOk = 1;
			}
		}
		else {
			activity.showShortToast(R.string.toast_account_input);
			accountOk = 0;
		}
		
		if(accountOk != 0) {
			int pswdOk;
			// Example: "12345" typed in both fields matches but is under 6 characters, so the
			// short-password toast is shown and pswdOk is 0.
			if(password != null && !password.equals("")) {
				if(confirmPassword != null && !confirmPassword.equals("")) {
					if(password.equals(confirmPassword)) {
						if(password.length() < 6) {
							activity.showShortToast(R.string.toast_pswd_short);
							pswdOk = 0;
						}
						else {
							pswdOk = 1;
						}
					}
					else {
						activity.showShortToast(R.string.toast_pswd_different);
						pswdOk = 0;
					}
				}
				else {
					activity.showShortToast(R.string.toast_pswd_reinput);
					pswdOk = 0;
				}
			}
			else {
				activity.showShortToast(R.string.toast_pswd_input);
				pswdOk = 0;
			}
			
			if(pswdOk != 0) {
				// The e-mail is optional, but must be valid when given
				if(emailText != null && !emailText.equals("")) {
					if(emailText != null && !emailText.equals("")) {
						if(!SmsHelper.isValidEmail(emailText)) {
							activity.showShortToast(R.string.toast_email_input_error);
						}
						else {
							emailOk = 1;
						}
					}
					else {
						activity.showShortToast(R.string.toast_email_input);
					}
					if(emailOk == 0) {
						return;
					}
				}
				
				activity.account = accountText;
				activity.password = password;
				activity.email = emailText;
				
				// The guard stops a second registration thread from starting while the progress
				// dialog from an earlier tap is still showing.
				if(activity.progressDialog == null || !activity.progressDialog.isShowing()) {
					activity.progressDialog = ProgressDialog.show(activity, 
							activity.getResources().getString(R.string.title_load), 
							activity.getResources().getString(R.string.dlg_loading));
					new RegisterAccountThread(activity, accountText, password, activity.email).start();
				}
			}
		}
	}
	
	// Opens the backup item chooser for the requesting screen, then closes this one
	static void openBackupChooser(RegisterAccountActivity activity) {
		// Code 9 opens the chooser with type 0 and code 10 with type 1, both under request code
		// 11; for any other code the activity only finishes.
		if(activity.requestCode == 9) {
			Intent intent = new Intent(activity, ChooseBackUpItemActivity.class);
			intent.putExtra("type", 0);
			activity.startActivityForResult(intent, 11);
		}
		else if(activity.requestCode == 10) {
			Intent intent = new Intent(activity, ChooseBackUpItemActivity.class);
			intent.putExtra("type", 1);
			activity.startActivityForResult(intent, 11);
		}
		activity.finish();
	}
	
	@Override
	protected final void initLayout() {
		
		// Android requires requestWindowFeature to be called before setContentView, so this order
		// must stay.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.registeraccount);
		setupTitleBar(R.drawable.ic_tb_button_back, R.string.register_title, 0);
		
		Intent startIntent = getIntent();
		requestCode = startIntent.getIntExtra("requestcode_id", 0);

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	protected final void initViews() {
		accountEt = (EditText)findViewById(R.id.register_account_et);
		passwordEt = (EditText)findViewById(R.id.register_pswd1_et);
		confirmPasswordEt = (EditText)findViewById(R.id.register_pswd2_et);
		emailEt = (EditText)findViewById(R.id.register_email_et);
		
		confirmPasswordEt.setFocusable(true);

		confirmPasswordEt.setFocusableInTouchMode(true);		
		passwordEt.addTextChangedListener(new RegisterPswdFirstFieldWatcher(this));
		
		emailEt.setFocusable(true);
		emailEt.setFocusableInTouchMode(true);
		
		confirmPasswordEt.addTextChangedListener(new RegisterPswdSecondFieldWatcher(this));
		
		registerBtn = (Button)findViewById(R.id.register_register_btn);
		registerBtn.setOnClickListener(new RegisterAccountClickListener(this));
		
		cancelBtn = (Button)findViewById(R.id.register_cancel_btn);
		cancelBtn.setOnClickListener(new RegisterAccountCloseListener(this));
	}
	
	/**
	 * Only id 0 builds a dialog; any other id returns null.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		
		switch(id) {
			case 0: {
				
				TextView textView = null;
				Button button = null;
				
				String message = getResources().getString(R.string.dlg_register_succ) + "\n";
				message += getResources().getString(R.string.register_account) + "\uff1a";
				message += account + "\n";
				message += getResources().getString(R.string.pswd) + "\uff1a";
				message += password + "\n";
				message += getResources().getString(R.string.register_email);
				message += email + "\n";
				message += getResources().getString(R.string.dlg_register_succ_end);
				
				dialog = new Dialog(this, R.style.mydialog2); 				
		        View layout = View.inflate(this, R.layout.textdlg, null);		           		
		        dialog.setContentView(layout);
		        
		        button = (Button)layout.findViewById(R.id.textdlg_btn);			        
		        button.setOnClickListener(new RegisterDialogDismissListener(this, dialog));
		        
		        textView = (TextView)layout.findViewById(R.id.textdlg_tv);
		        textView.setText(message);
		        
		        // The dialog window takes its layout parameters from buildDialogParams in the base
		        // class.
		        WindowManager.LayoutParams layoutParams = buildDialogParams(dialog);
		        dialog.getWindow().setAttributes(layoutParams);	
			}
			break;
		}
		
		return dialog;
	}


	
	
}
