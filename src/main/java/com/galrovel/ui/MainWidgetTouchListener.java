/*
 * Tracks a tab's pressed look by passing touch phases to Mainwidget.updateTabPressed with the
 * touched view's id. A down event sets the pressed state, and an up or cancel clears it. A move
 * that goes outside the view's bounds clears it early.
 */
package com.galrovel.ui;

import android.view.MotionEvent;
import android.view.View;

final class MainWidgetTouchListener implements View.OnTouchListener {
    private Mainwidget widget;

    MainWidgetTouchListener(Mainwidget widget) {
        this.widget = widget;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Mainwidget.updateTabPressed(widget, v.getId(), true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                Mainwidget.updateTabPressed(widget, v.getId(), false);
                break;
            case MotionEvent.ACTION_MOVE:
                // Release the pressed state once the finger leaves the view
                if (event.getX() < 0 || event.getY() < 0
                        || event.getX() > v.getWidth()
                        || event.getY() > v.getHeight()) {
                    Mainwidget.updateTabPressed(widget, v.getId(), false);
                }
                break;

            default:
                break;
        }

        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}
