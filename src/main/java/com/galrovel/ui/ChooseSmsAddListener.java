package com.galrovel.ui;

import android.view.View;

final class ChooseSmsAddListener implements View.OnClickListener {

    private ChooseSmsActivity activity;

    /**
     * Create a new instance to listen to click events.

     * @param activity   The parent that creates this listener.
     */
    ChooseSmsAddListener(ChooseSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Clicking asks the activity to confirm the current selection. No state is kept here.
        activity.confirmSelection();
    }
}
