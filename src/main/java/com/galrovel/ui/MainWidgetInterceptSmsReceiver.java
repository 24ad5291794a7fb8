/*
 * Any broadcast it receives posts message 0, so the widget's handler refreshes the intercept
 * counts. The intent's content is ignored.
 */
package com.galrovel.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MainWidgetInterceptSmsReceiver extends BroadcastReceiver {

    private Mainwidget widget;


    MainWidgetInterceptSmsReceiver(Mainwidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        widget.uiHandler.sendEmptyMessage(0);
    }
}
