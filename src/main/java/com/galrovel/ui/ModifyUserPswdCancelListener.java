package com.galrovel.ui;

import android.view.View;

/**
 * The cancel button closes the password change screen without submitting anything.
 */
final class ModifyUserPswdCancelListener implements View.OnClickListener {

    private ModifyUserPswdActivity activity;

    ModifyUserPswdCancelListener(ModifyUserPswdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
    
}
