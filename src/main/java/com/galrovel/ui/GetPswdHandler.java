package com.galrovel.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.galrovel.R;

/**
 * Turns worker codes into UI: 0 and 3 mean success, and 1, 2 and 4 mean failure. Any other code is
 * ignored.
 */
final class GetPswdHandler extends Handler {

    private GetPswdActivity activity;

    GetPswdHandler(GetPswdActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 0: // fall through
        case 3:
            // The dialog is closed before the outcome is shown.
            if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                this.activity.progressDialog.dismiss();
            }
            
            this.activity.handleUploadResult();
            break;
        case 1: // fall through
        case 2: // fall through
        case 4:
            if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                this.activity.progressDialog.dismiss();
            }
            Bundle bundle = msg.getData();
            String failure;
            // Request type 19 gets the email-change failure text; all other types get the
            // retrieval text.
            if (this.activity.requestType == 19) {
            	failure = activity.getResources().getString(R.string.toast_email_change_fail);
            }
            else {
            	failure = activity.getResources().getString(R.string.toast_getpswd_fail);
            }
            
            String statMsg = bundle.getString("stat_msg");
            
            // Detail follows a full-width colon only when the server sent some.
            if (statMsg != null && !statMsg.equals("")) {
                failure = failure + "：" + statMsg;
            }
            activity.showShortToast(failure);
            break;
        default:
            break;
        }
    }
}
