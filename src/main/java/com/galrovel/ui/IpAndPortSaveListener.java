package com.galrovel.ui;

import android.view.View;

final class IpAndPortSaveListener implements View.OnClickListener {

    private IpAndPortSettingActivity activity;

    IpAndPortSaveListener(IpAndPortSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.onOkClicked();
    }
    
}
