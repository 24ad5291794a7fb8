package com.galrovel.ui;

import android.content.DialogInterface;

final class ChooseSmsDialogListener
        implements DialogInterface.OnClickListener {

    private ChooseSmsActivity activity;

    /**
     * Create a new instance to listen to click events of dialog.

     * @param activity   The parent that creates this listener.
     */
    ChooseSmsDialogListener(ChooseSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the chosen entry's index, and it becomes the information type before dialog
        // 0 closes.
        activity.startAdding(which);
        activity.dismissDialog(0);

    }
}
