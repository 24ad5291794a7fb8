package com.galrovel.ui;

import android.view.View;

final class WhiteContactsImportListener implements View.OnClickListener {
    private WhiteContactsActivity activity;

    /**
     * Create a new instance to listen to click events.

     * @param activity    The parent that creates this listener.
     */
    WhiteContactsImportListener(WhiteContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Opens the activity's dialog with id 0. Its contents are built by the activity.
        activity.showDialog(0);
    }
}
