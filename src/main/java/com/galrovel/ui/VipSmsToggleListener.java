package com.galrovel.ui;

import android.view.View;

final class VipSmsToggleListener implements View.OnClickListener {

    private VipSmsActivity activity;

    /**
     * Create a new instance to listen to click events.

     * @param activity   The parent that creates this listener.
     */
    VipSmsToggleListener(VipSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // With no adapter or no rows there is nothing to delete, so delete mode stays as it is.
        if (activity.adapter != null && activity.adapter.getCount() > 0) {
            activity.deleting = !activity.deleting;

            // 切换显示或隐藏删除布局
            activity.setBatchVisible(activity.deleting);
        }

    }
}
