package com.galrovel.ui;

import android.view.View;

final class GetPswdCancelListener implements View.OnClickListener {

    private GetPswdActivity activity;

    GetPswdCancelListener(GetPswdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
    
}
