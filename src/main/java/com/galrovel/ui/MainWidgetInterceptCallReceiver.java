/*
 * On any broadcast, this posts message 0 to the widget's UI handler, so the intercept counts
 * refresh on the handler's thread rather than inside onReceive.
 */
package com.galrovel.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MainWidgetInterceptCallReceiver extends BroadcastReceiver {
    private Mainwidget widget;

    MainWidgetInterceptCallReceiver(Mainwidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        widget.uiHandler.sendEmptyMessage(0);
    }
}
