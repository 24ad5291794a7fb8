package com.galrovel.ui;

import android.view.View;

final class VipSmsDeleteListener implements View.OnClickListener {

    private VipSmsActivity activity;

    /**
     * Create a new instance to listen to click events.

     * @param activity   The parent that creates this listener.
     */
    VipSmsDeleteListener(VipSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Clicking starts deleteSelected on the activity. This listener keeps no state of its own.
        activity.deleteSelected();
    }
}
