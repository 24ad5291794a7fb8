package com.galrovel.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class VipSmsReceiver extends BroadcastReceiver {

    private VipSmsActivity activity;

    /**
     * Create a new instance to receive broadcast.
     * @param activity   The parent that creates this broadcast receiver.
     */
    VipSmsReceiver(VipSmsActivity activity) {
        this.activity = activity;
    }

    /**
     * Reloads on the receiving thread, then sends message 2 so the handler scrolls and refreshes
     * the list.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        activity.loadSms();
        activity.handler.sendEmptyMessage(2);
    }
}
