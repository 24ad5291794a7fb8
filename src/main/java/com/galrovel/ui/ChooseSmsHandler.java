/*
 * Applies background results to the SMS chooser screen on this handler's thread. Message 0 is sent
 * by ChooseSmsLoadThread after loading items. It builds the adapter on the first load or refreshes
 * the existing one, then closes the progress dialog. Message 1 closes the dialog and reads a
 * bundle that holds a "text" string and a "ret" flag.
 */
package com.galrovel.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class ChooseSmsHandler extends Handler {

    private ChooseSmsActivity activity;

    /**
     * Create a new instance to handle messages for the parent.

     * @param activity   The parent that creates this Handler.
     */
    ChooseSmsHandler(ChooseSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        Bundle data = null;
        String text = null;
        boolean result = false;

        switch (msg.what) {
        // 初始化列表完成
        case 0:
            // 没有适配器
            if (activity.adapter == null) {
                activity.setupAdapter();

                // 有适配器
            } else {
                activity.adapter.notifyDataSetChanged();
            }
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            break;

        case 1:
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            // The toast needs non-null text. The screen finishes only when "ret" is true, which
            // defaults to false when the key is absent.
            data = msg.getData();
            if (data != null) {
                text = data.getString("text");
                result = data.getBoolean("ret", false);
                if (text != null) {
                    activity.showShortToast(text);
                    if (result) {
                        activity.finish();
                    }
                }
            }
            break;

        default:
            break;
        }
    }
}
