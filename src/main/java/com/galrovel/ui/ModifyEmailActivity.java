package com.galrovel.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrovel.R;
import com.galrovel.util.AccountPrefs;
import com.galrovel.util.AntiTheftPrefs;
import com.galrovel.util.SmsHelper;
import com.galrovel.util.VipPrefs;

/**
 * One screen for three email targets, chosen by the "requestcode_id" extra: 14 VIP safe email, 15
 * anti-theft safe email, 19 account email.
 */
public class ModifyEmailActivity extends BaseActivity {
    int requestCode = 0;
    EditText emailEdit = null;
    private TextView accountView = null;
    EditText pswdEdit = null;
    ProgressDialog progressDialog = null;
    String email = "";
    /**
     * True when no email is stored yet. It picks "setting" over "modify" wording for the title and
     * the success toast.
     */
    boolean isSetup = false;
    private String account = "";
    
    private Button okButton = null;
    private Button cancelButton = null;
    
    Handler handler = new ModifyEmailHandler(this);
    
    /* stores the account email once the upload has succeeded */
    static void onAccountEmailUpdated(ModifyEmailActivity activity) {
        // Only the account flow (19) writes the account email. The guard keeps codes 14 and 15
        // from touching it.
        if (activity.requestCode == 19) {
            activity.setResult(RESULT_OK);
            AccountPrefs.getInstance(activity).setUserEmail(activity.email);
            if (activity.isSetup) {
                activity.showLongToast(R.string.modifyemail_setting_succ);
            } else {
                activity.showLongToast(R.string.toast_email_change_succ);
            }
            activity.finishAfterDelay();
        }
    }
          
    @Override
    protected final void initLayout() {
        pushActivity(this);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.modifyemail);
                
        // -1 when the extra is missing, which matches none of the three flows.
        requestCode = getIntent().getIntExtra("requestcode_id", -1);
        int titleId = 0;
        if (requestCode == 14) {
            email = VipPrefs.getInstance(this).getVipSafeEmail();
            // A null or empty stored email counts as not set up, in all three flows.
            if(email == null || email.equals("")){
                isSetup = true;
                titleId = R.string.modifyemail_vip_setting;
            }else{
                isSetup = false;
                titleId = R.string.modifyemail_vip_modify;
            }
        } else if (requestCode == 15) {
            email = AntiTheftPrefs.getInstance(this).getAntiTheftSafeEmail();
            if(email == null || email.equals("")){
                isSetup = true;
                titleId = R.string.modifyemail_antitheft_setting;
            }else{
                isSetup = false;
                titleId = R.string.modifyemail_antitheft_modify;
            }
        } else if(requestCode == 19) {
            email = AccountPrefs.getInstance(this).getUserEmail();
            if(email == null || email.equals("")){
                isSetup = true;
                titleId = R.string.vipsetting_email;
            }else{
                isSetup = false;
                titleId = R.string.system_changgeemail;
            }
            // The account name is read only in flow 19, where it is shown disabled and sent along
            // with the upload.
            account = AccountPrefs.getInstance(this).getAccount();
        }
        setupTitleBar(R.drawable.ic_tb_button_back, titleId, 0);
    }
    
    @Override
    protected final void initViews() {
        emailEdit = (EditText) findViewById(R.id.modifyemail_email_et);
        
        // All optional rows are hidden first; each request code below then shows only the rows it
        // needs.
        LinearLayout  accountLayout = (LinearLayout) findViewById(R.id.modifyemail_account_ll);
        accountLayout.setVisibility(View.GONE);
        LinearLayout accountPswdLayout = (LinearLayout) findViewById(R.id.modifyemail_accountpswd_ll);
        accountPswdLayout.setVisibility(View.GONE);
        LinearLayout pswdLayout = (LinearLayout) findViewById(R.id.modifyemail_pswd_ll);
        accountPswdLayout.setVisibility(View.GONE);
        
        if (requestCode == 14) {
            emailEdit.setHint(R.string.emailsetting_input_vip_hint);
            pswdEdit = (EditText) findViewById(R.id.modifyemail_pswd_et);
            accountLayout.setVisibility(View.GONE);
            accountPswdLayout.setVisibility(View.GONE);
            pswdLayout.setVisibility(View.VISIBLE);
        } else if (requestCode == 15) {
            emailEdit.setHint(R.string.emailsetting_input_antitheft_hint);
            pswdEdit = (EditText) findViewById(R.id.modifyemail_pswd_et);
            accountLayout.setVisibility(View.GONE);
            accountPswdLayout.setVisibility(View.GONE);
            pswdLayout.setVisibility(View.VISIBLE);
        } else if(requestCode == 19) {
            accountLayout.setVisibility(View.VISIBLE);
            accountPswdLayout.setVisibility(View.VISIBLE);
            pswdLayout.setVisibility(View.GONE);
            accountView = (TextView) findViewById(R.id.modifyemail_account_tv);
            accountView.setText(account);
            accountView.setEnabled(false);
            // In flow 19 the password field is the account password, which is not checked locally.
            pswdEdit = (EditText) findViewById(R.id.modifyemail_accountpswd_et);
            pswdEdit.addTextChangedListener(new AccountPswdWatcher(this));
            pswdEdit.requestFocus();
        }
        
        if (requestCode == 14 ||
                requestCode == 15) {
            emailEdit.setFocusable(true);
            emailEdit.setFocusableInTouchMode(true);
            pswdEdit.addTextChangedListener(new ModifyEmailPswdWatcher(this));
        }
               
        okButton = (Button) findViewById(R.id.modifyemail_ok_btn);
        okButton.setOnClickListener(new ModifyEmailClickListener(this));
        
        cancelButton = (Button) findViewById(R.id.modifyemail_cancel_btn);
        cancelButton.setOnClickListener(new ModifyEmailCloseListener(this));
        
        super.initViews();
    }
    @Override
	public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
	}
    
    public final void submit() {
        email = emailEdit.getText().toString();
        boolean bContentValid = false;
        boolean bEmailValid = false;
        String pswd = pswdEdit.getText().toString();
        
        if (requestCode == 14) {
            if (pswd != null && !pswd.equals("")) {
                // In flows 14 and 15 the password is checked against the stored one before any
                // email is saved.
                if (VipPrefs.getInstance(this).getVipPassword().equals(pswd)) {
                    bContentValid = true;
                } else {
                    showShortToast(R.string.modifyemail_vip_pswd_error);
                }
            } else {
                showShortToast(R.string.toast_vippswd_input);
            }
        } else if (requestCode == 15) {
            if (pswd != null && !pswd.equals("")) {
                if (AntiTheftPrefs.getInstance(this).getSafePassword().equals(pswd)) {
                    bContentValid = true;
                } else {
                    showShortToast(R.string.modifyemail_antitheft_pswd_error);
                }
            } else {
                showShortToast(R.string.toast_safepswd_input);
            }
        } else if (requestCode == 19) {
            // Flow 19 only requires a non-empty password; it goes to the upload thread with the
            // email.
            if (pswd != null && !pswd.equals("")) {
                bContentValid = true;
            } else {
                showShortToast(R.string.toast_pswd_input);
            }
        }
        
        if (bContentValid) {
            // The email is checked only after the password passes, so one press gives at most one
            // error toast.
            if (email != null && !email.equals("")) {
                if (SmsHelper.isValidEmail(email)) {
                    bEmailValid = true;
                } else {
                    showShortToast(R.string.toast_email_input_error);
                }
            } else {
                showShortToast(R.string.toast_email_input);
            }
            
            if (bEmailValid) {
                if (requestCode == 14) {
                    // The setter reports whether the save worked. On failure the screen stays open
                    // with a toast and no result is set.
                    boolean bSaved = VipPrefs.getInstance(this).setVipSafeEmail(email);
                    if (bSaved) {
                        if(isSetup) {
                            showLongToast(R.string.modifyemail_vip_setting_succ);
                        }else{
                            showLongToast(R.string.modifyemail_vip_modify_succ);
                        }
                        
                        setResult(RESULT_OK);
                        
                        finishAfterDelay();
                    } else {
                        showShortToast(R.string.toast_save_fail);
                    }
                } else if (requestCode == 15) {
                    boolean bSaved = AntiTheftPrefs.getInstance(this).setAntiTheftSafeEmail(email);
                    if (bSaved) {
                        if(isSetup) {
                            showLongToast(R.string.modifyemail_antitheft_setting_succ);
                        }else{
                            showLongToast(R.string.modifyemail_antitheft_modify_succ);
                        }

                        setResult(RESULT_OK);
                        
                        finishAfterDelay();
                    } else {
                        showShortToast(R.string.toast_save_fail);
                    }
                } else if (requestCode == 19) {
                    // While the progress dialog is showing, further presses are ignored, so only
                    // one upload thread is started at a time.
                    if (progressDialog == null || !progressDialog.isShowing()) {
                        progressDialog = ProgressDialog
                        .show(this, getResources().getString(R.string.title_load),
                                getResources().getString(R.string.dlg_uploading));
                        new ModifyEmailThread(this, account, pswd, email).start();
                    }
                }
            }
        }
    }
}
