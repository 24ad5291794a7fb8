package com.galrovel.ui;

import android.view.View;

final class WhiteContactsCancelListener implements View.OnClickListener {
    private WhiteContactsActivity activity;

    /**
     * Create a new instance to listen to click events.

     * @param activity    The parent that creates this listener.
     */
    WhiteContactsCancelListener(WhiteContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Clicking leaves batch mode through the activity. This listener holds no state.
        activity.exitBatchMode();
    }
}
