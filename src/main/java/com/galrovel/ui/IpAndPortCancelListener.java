package com.galrovel.ui;

import android.view.View;

final class IpAndPortCancelListener implements View.OnClickListener {

    private IpAndPortSettingActivity activity;

    IpAndPortCancelListener(IpAndPortSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
    
}
