package com.galrovel.ui;

final class WhiteContactsLoadThread extends Thread {

    private WhiteContactsActivity activity;

    /**
     * Create a new instance to run database job.
     * @param activity   The parent that creates this thread.
     */
    WhiteContactsLoadThread(WhiteContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // 初始化列表
        activity.loadData();
        // Message 0 makes the handler show the list or the empty hint, then close the progress
        // dialog.
        activity.handler.sendEmptyMessage(0);
    }
}
