/*
 * Posts message 1 to the widget's UI handler on every broadcast, so the VIP counts are refreshed
 * on that handler's thread.
 */
package com.galrovel.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MainWidgetVipSmsReceiver extends BroadcastReceiver {
    private Mainwidget widget;

    MainWidgetVipSmsReceiver(Mainwidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        widget.uiHandler.sendEmptyMessage(1);
    }
}
