/*
 * Listener for the select-all button of the intercepted-call batch bar, set in
 * InterceptCallActivity.initViews. The activity keeps the toggle state and relabels the button.
 */
package com.galrovel.ui;

import android.view.View;

/**
 * Forwards the click to the activity's toggleSelectAll.
 */
final class InterceptCallSelectAllListener implements View.OnClickListener {

    private InterceptCallActivity activity;

    InterceptCallSelectAllListener(InterceptCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.toggleSelectAll();
    }
    
}
