/*
 * Loads call records off the UI thread, then sends message 0 to the activity's handler so the list
 * is bound or refreshed.
 */
package com.galrovel.ui;

final class CallRecordLoadThread extends Thread {
    private ChooseCallRecordActivity activity;

    CallRecordLoadThread(ChooseCallRecordActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Load the call records.
        ChooseCallRecordActivity.loadCallRecords(activity);
        activity.handler.sendEmptyMessage(0);
    }
}
