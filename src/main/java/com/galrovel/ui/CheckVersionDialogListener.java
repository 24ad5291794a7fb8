package com.galrovel.ui;

import android.content.DialogInterface;

/**
 * Receives the version-check dialog's button clicks for CheckVersionActivity.
 */
final class CheckVersionDialogListener implements
        DialogInterface.OnClickListener {

    private CheckVersionActivity activity;

    /**
     * Create a new instance to listen to events of dialog.

     * @param activity the parent that creates this listener.
     */
    CheckVersionDialogListener(CheckVersionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
