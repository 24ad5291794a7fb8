package com.galrovel.ui;

final class ChooseSmsLoadThread extends Thread {

    private ChooseSmsActivity activity;

    /**
     * Create a new instance to load items.

     * @param activity   The parent that creates this load thread.
     */
    ChooseSmsLoadThread(ChooseSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.loadSmsItems();
        // Sent after loading so the handler creates or refreshes the adapter on its own thread.
        activity.resultHandler.sendEmptyMessage(0);
    }
}
