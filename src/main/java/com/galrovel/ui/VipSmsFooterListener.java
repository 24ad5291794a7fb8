package com.galrovel.ui;

import android.view.View;

/**
 * A footer click leaves batch mode through the activity's exitBatchMode.
 */
final class VipSmsFooterListener implements View.OnClickListener {

    private VipSmsActivity activity;

    /**
     * Create a new instance to listen to click events.

     * @param activity   The parent that creates this listener.
     */
    VipSmsFooterListener(VipSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.exitBatchMode();
    }
}
