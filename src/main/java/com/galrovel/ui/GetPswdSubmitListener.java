package com.galrovel.ui;

import android.view.View;

final class GetPswdSubmitListener implements View.OnClickListener {

    private GetPswdActivity activity;

    GetPswdSubmitListener(GetPswdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.onSubmit();
    }
    
}
