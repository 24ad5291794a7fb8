package com.galrovel.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.galrovel.R;

final class SmsViewKeyListener implements DialogInterface.OnKeyListener {
    private SmsViewActivity activity;

    SmsViewKeyListener(SmsViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While a move is running, only a toast is shown and nothing reloads.
            if (this.activity.moving) {
                this.activity.showShortToast(R.string.toast_smsview_moving);
            } else {
                SmsViewActivity.dismissMovingDialog(this.activity);
                this.activity.messages = this.activity.smsDb.getSmsByAddress(this.activity.phoneNum);
                this.activity.handler.sendEmptyMessage(0);
            }
        }
        
        // Returning false lets the dialog still handle the key itself.
        return false;
    }
    
}
