package com.galrovel.ui;

import android.view.View;

final class MainWidgetMenuListener implements View.OnClickListener {

    private Mainwidget widget;

    /**
     * Create a new instance to listen to click events.

     * @param widget    The parent that creates this listener.
     */
    MainWidgetMenuListener(Mainwidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onClick(View v) {
        // The popup is built on first use and then reused, so each click toggles the same window.
        if (widget.popupDialog == null) {
            widget.popupDialog = new MainPopupWindow(widget);
        }
        if (widget.popupDialog.popupWindow.isShowing()) {
            widget.popupDialog.popupWindow.dismiss();
        } else {
            widget.popupDialog.show();
        }
    }
}
