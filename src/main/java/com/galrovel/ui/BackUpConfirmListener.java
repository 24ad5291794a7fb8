package com.galrovel.ui;

import android.app.Activity;
import android.view.View;

import com.galrovel.util.AccountPrefs;

final class BackUpConfirmListener implements View.OnClickListener {

    private BackUpDeclareActivity activity;

    /**
     * Create a new instance to listen click event.

     * @param activity the parent that creates this listener.
     */
    BackUpConfirmListener(BackUpDeclareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The declaration flag is saved before RESULT_OK is set, so the caller sees it already
        // stored.
        AccountPrefs.getInstance(activity).setDeclare(true);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
