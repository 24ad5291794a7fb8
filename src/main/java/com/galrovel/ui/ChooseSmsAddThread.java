package com.galrovel.ui;

final class ChooseSmsAddThread extends Thread {
    private ChooseSmsActivity activity;

    /**
     * Create a new instance to add the selected messages.

     * @param activity   The parent that creates this thread.
     */
    ChooseSmsAddThread(ChooseSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Adds the selected messages on this worker thread, not the UI thread.
        activity.addSelectedSms();
    }
}
