/*
 * Caches the icon, the name, call-count and SMS-count text views, and the container layout of one
 * widget row.
 */
package com.galrovel.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class MainWidgetViewHolder {
    ImageView icon;

    TextView nameView;

    TextView callCountView;

    TextView smsCountView;

    LinearLayout container;

    private Mainwidget widget;
    MainWidgetViewHolder(Mainwidget widget) {
        this.widget = widget;
    }
}
