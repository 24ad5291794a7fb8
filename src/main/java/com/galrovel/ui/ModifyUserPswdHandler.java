package com.galrovel.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.galrovel.R;
import com.galrovel.util.AccountPrefs;

/**
 * Turns the worker's result codes into toasts: 3 means success and 4 means failure.
 */
final class ModifyUserPswdHandler extends Handler {
    private ModifyUserPswdActivity activity;

    ModifyUserPswdHandler(ModifyUserPswdActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 3:
            // The dialog is closed before either outcome is shown.
            if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                this.activity.progressDialog.dismiss();
            }

            // The new password is saved locally only after the server accepted it. If the local
            // save fails, the failure toast is shown.
            if (AccountPrefs.getInstance(this.activity).setUserPassword(this.activity.pswd)) {
                activity.showLongToast(R.string.toast_modifypswd_user_succ);
                activity.finishAfterDelay();
            } else {
                activity.showShortToast(R.string.toast_modifypswd_user_fail);
            }
            break;
        case 4:
            if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                this.activity.progressDialog.dismiss();
            }
            Bundle bundle2 = msg.getData();
            
            String failure = activity.getResources().getString(R.string.toast_pswd_fail);
            String statMsg = bundle2.getString("stat_msg");
            // Server detail is appended after a full-width colon only when it is non-empty.
            if (statMsg != null && !statMsg.equals("")) {
                failure = failure + "：" + statMsg;
            }
            activity.showShortToast(failure);
            break;
        }
        
    }

}
