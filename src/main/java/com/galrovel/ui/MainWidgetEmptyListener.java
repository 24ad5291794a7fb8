package com.galrovel.ui;

import android.view.View;

/**
 * A click listener with no action. Attaching it still makes the view clickable.
 */
final class MainWidgetEmptyListener implements View.OnClickListener {

    private Mainwidget widget;

    /**
     * Create a new instance to listen to click events.

     * @param widget    The parent that creates this listener.
     */
    MainWidgetEmptyListener(Mainwidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onClick(View v) {
    }
}
