package com.galrovel.ui;

import android.view.View;

/**
 * Forwards the submit button click to the activity's submit method.
 */
final class ModifyUserPswdSubmitListener implements View.OnClickListener {

    private ModifyUserPswdActivity activity;

    ModifyUserPswdSubmitListener(ModifyUserPswdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.submit();
    }
    
}
