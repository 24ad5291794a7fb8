package com.galrovel.ui;

import android.view.View;

final class WhiteContactsDeleteListener implements View.OnClickListener {
    private WhiteContactsActivity activity;

    /**
     * Create a new instance to listen to click events.

     * @param activity    The parent that creates this listener.
     */
    WhiteContactsDeleteListener(WhiteContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // This click runs deleteAll on the activity. The listener keeps no state of its own.
        activity.deleteAll();
    }
}
