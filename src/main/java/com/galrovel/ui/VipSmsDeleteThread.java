package com.galrovel.ui;

/**
 * Deletes on this worker thread, then reloads and sends message 1 so the handler updates the list.
 */
final class VipSmsDeleteThread extends Thread {

    private VipSmsActivity activity;

    /**
     * Create a new instance to run database job.
     * @param activity   The parent that creates this thread.
     */
    VipSmsDeleteThread(VipSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        for (VipSmsHolder holder : activity.items) {
            if (holder.selected) {  // 有选中短信
                activity.smsStore.deleteByAddress(holder.item.phoneNumber);
            }
        }
        activity.loadSms();
        activity.handler.sendEmptyMessage(1);
    }
}
