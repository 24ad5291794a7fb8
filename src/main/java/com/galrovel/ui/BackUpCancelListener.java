package com.galrovel.ui;

import android.view.View;

final class BackUpCancelListener implements View.OnClickListener {

    private BackUpDeclareActivity activity;

    /**
     * Create a new instance to listen click event.

     * @param activity the parent that creates this listener.
     */
    BackUpCancelListener(BackUpDeclareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Finishing without setResult leaves the default RESULT_CANCELED for the caller.
        activity.finish();
    }
}
