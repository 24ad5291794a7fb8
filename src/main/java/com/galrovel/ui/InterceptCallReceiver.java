package com.galrovel.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galrovel.util.PrefsManager;

final class InterceptCallReceiver extends BroadcastReceiver {

    private InterceptCallActivity activity;

    InterceptCallReceiver(InterceptCallActivity activity) {
        this.activity = activity;
    }

    /**
     * Reloads the records and clears the unread count, then asks the handler to redraw.
     */
    public final void onReceive(Context context, Intent intent) {
        this.activity.loadData();
        PrefsManager.getInstance(context).setInterceptCallUnread(0);
        activity.handler.sendEmptyMessage(0);
    }
}
