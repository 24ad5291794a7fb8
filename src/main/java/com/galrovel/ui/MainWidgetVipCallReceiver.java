package com.galrovel.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MainWidgetVipCallReceiver extends BroadcastReceiver {
    private Mainwidget widget;

    MainWidgetVipCallReceiver(Mainwidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Same as the VIP SMS receiver: message 1 refreshes the VIP counts.
        widget.uiHandler.sendEmptyMessage(1);
    }
}
