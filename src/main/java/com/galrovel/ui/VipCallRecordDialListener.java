package com.galrovel.ui;

import android.view.View;

final class VipCallRecordDialListener implements View.OnClickListener {
    private VipCallRecordAdapter adapter;

    VipCallRecordDialListener(VipCallRecordAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        // The tag holds the number to dial; views without a tag do nothing.
        String tag = (String) v.getTag();
        if (tag != null) {
        	this.adapter.activity.dialPhone(tag);
        }
    }
}
