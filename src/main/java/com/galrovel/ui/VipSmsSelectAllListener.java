package com.galrovel.ui;

import android.view.View;

final class VipSmsSelectAllListener implements View.OnClickListener {

    private VipSmsActivity activity;

    /**
     * Create a new instance to listen to click events.

     * @param activity    The parent that creates this listener.
     */
    VipSmsSelectAllListener(VipSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Clicking toggles select-all through the activity. This listener keeps no state.
        activity.toggleSelectAll();
    }
}
