package com.galrovel.ui;

import android.view.View;

final class ChooseSmsSelectAllListener implements View.OnClickListener {

    private ChooseSmsActivity activity;

    /**
     * Create a new instance to listen to click events.

     * @param activity   The parent that creates this listener.
     */
    ChooseSmsSelectAllListener(ChooseSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Clicking toggles select-all on the activity. This listener holds no state.
        activity.toggleSelectAll();
    }
}
