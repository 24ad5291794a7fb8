/*
 * Loads VIP messages off the UI thread, then posts message 0 so the handler binds the results.
 */
package com.galrovel.ui;

final class VipSmsLoadThread extends Thread {

    private VipSmsActivity activity;

    VipSmsLoadThread(VipSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.loadSms();
        activity.handler.sendEmptyMessage(0);
    }
}
