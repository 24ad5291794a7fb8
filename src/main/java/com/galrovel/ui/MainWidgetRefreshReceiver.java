package com.galrovel.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MainWidgetRefreshReceiver extends BroadcastReceiver {
    private Mainwidget widget;

    MainWidgetRefreshReceiver(Mainwidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Same as the update receiver: message 1 refreshes the VIP counts.
        widget.uiHandler.sendEmptyMessage(1);
    }
}
