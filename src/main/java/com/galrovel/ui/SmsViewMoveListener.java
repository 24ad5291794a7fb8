package com.galrovel.ui;

import android.view.View;

import com.galrovel.R;

final class SmsViewMoveListener implements View.OnClickListener {
    private SmsViewActivity activity;

    /**
     * Create a new instance to listen to move sms event.

     * @param activity   The parent that creates this listener.
     */
    SmsViewMoveListener(SmsViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // While a move is running, only a toast shows and a second move is not started.
        if (activity.moving) {
            activity.showShortToast(R.string.toast_smsview_moving);

        } else {
            SmsViewActivity.dismissMovingDialog(activity);

            // 重新读取该号码的短信
            activity.messages = activity.smsDb.getSmsByAddress(activity.phoneNum);
            // The reload runs before message 0 is sent, so the handler sees the new messages.
            activity.handler.sendEmptyMessage(0);
        }
    }
}
