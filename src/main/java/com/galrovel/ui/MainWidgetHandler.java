/*
 * Maps message codes to work on the main widget on this handler's thread. Code 0 refreshes the
 * intercept counts and 1 refreshes the VIP counts. Codes 2 and 3 show the dialogs with those ids,
 * and other codes are ignored.
 */
package com.galrovel.ui;

import android.os.Handler;
import android.os.Message;

final class MainWidgetHandler extends Handler {
    private Mainwidget widget;

    MainWidgetHandler(Mainwidget widget) {
        this.widget = widget;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                widget.updateInterceptCounts();
                break;

            case 1:
                widget.updateVipCounts();
                break;

            case 2:
                widget.showDialog(2);
                break;

            case 3:
                widget.showDialog(3);
                break;

            default:
                break;
        }
    }
}
