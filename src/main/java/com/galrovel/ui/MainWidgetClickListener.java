package com.galrovel.ui;

import android.view.View;

final class MainWidgetClickListener implements View.OnClickListener {

    private Mainwidget widget;

    /**
     * Create a new instance to listen to click events of tab.

     * @param widget    The parent that creates this listener.
     */
    MainWidgetClickListener(Mainwidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onClick(View v) {
        // Tab clicks go through onTabClicked with the clicked view, which picks the tab.
        Mainwidget.onTabClicked(widget, v);
    }
}
