package com.galrovel.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.galrovel.R;

/**
 * Changes the account password. Local checks only cover empty fields, a match and length; the old
 * password goes to the upload thread.
 */
public class ModifyUserPswdActivity extends BaseActivity {
    EditText newPswdEdit = null;
    EditText confirmPswdEdit = null;
    private EditText oldPswdEdit = null;
    ProgressDialog progressDialog = null;
    String pswd = "";
    
    private Button okButton = null;
    private Button cancelButton = null;
    
    Handler handler = new ModifyUserPswdHandler(this);
             
    @Override
    protected final void initLayout() {
        pushActivity(this);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.modifyuserpswd);
        
        int titleId = R.string.account_changpswd;
        setupTitleBar(R.drawable.ic_tb_button_back, titleId, 0);
    }
    
    @Override
    protected final void initViews() {
        newPswdEdit = (EditText) findViewById(R.id.modifyuserpswd_new_et1);
        confirmPswdEdit = (EditText) findViewById(R.id.modifyuserpswd_new_et2);        
        oldPswdEdit = (EditText) findViewById(R.id.modifyuserpswd_old_et);

        newPswdEdit.setFocusable(true);
        newPswdEdit.setFocusableInTouchMode(true);
        confirmPswdEdit.setFocusable(true);
        confirmPswdEdit.setFocusableInTouchMode(true);
        
        oldPswdEdit.addTextChangedListener(new OldPswdWatcher(this));
        newPswdEdit.addTextChangedListener(new NewPswdWatcher(this));
               
        okButton = (Button) findViewById(R.id.modifyuserpswd_ok_btn);
        okButton.setOnClickListener(new ModifyUserPswdSubmitListener(this));
        
        cancelButton = (Button) findViewById(R.id.modifyuserpswd_cancel_btn);
        cancelButton.setOnClickListener(new ModifyUserPswdCancelListener(this));
        
        super.initViews();
    }
    @Override
	public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
	}
    
    public final void submit() {
        String newPswd = newPswdEdit.getText().toString();
        String confirmPswd = confirmPswdEdit.getText().toString();
        String oldPswd = oldPswdEdit.getText().toString();
        
        // Fields are checked in order: old, new, then confirm. Only the first empty one gets a
        // toast.
        if (oldPswd == null || oldPswd.equals("")) {
            showShortToast(R.string.toast_oldpswd_input);
        } else if (newPswd == null || newPswd.equals("")) {
            showShortToast(R.string.toast_modifyuser_pswd_input);
        } else if (confirmPswd == null || confirmPswd.equals("")) {
            showShortToast(R.string.toast_modifyuser_pswd_reinput);
        } else {
            if (newPswd.equals(confirmPswd)) {
                // Minimum length 6, checked after the two new entries match. For example, "abc12"
                // is rejected and "abc123" passes.
                if (newPswd.length() < 6) {
                    showShortToast(R.string.toast_modifyuser_userpswd_short);
                } else {
                    // Ignored while an upload dialog is still showing, so repeated presses start
                    // only one thread.
                    if (progressDialog == null || !progressDialog.isShowing()) {
                        pswd = newPswd;
                        progressDialog = ProgressDialog
                        .show(this, getResources().getString(R.string.title_load),
                                getResources().getString(R.string.dlg_uploading));
                        new ModifyUserPswdThread(this,newPswd,confirmPswd,oldPswd).start();
                    }
                }
            } else {
                showShortToast(R.string.toast_modifyuser_pswd_different);
            }
        }    
    }
}
