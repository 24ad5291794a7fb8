package com.galrovel.ui;

import android.view.View;

/**
 * The delete button hands the current selection to deleteSelected.
 */
final class InterceptCallDeleteListener implements View.OnClickListener {

    private InterceptCallActivity activity;

    InterceptCallDeleteListener(InterceptCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.deleteSelected();
    }
    
}
