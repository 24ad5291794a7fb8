/*
 * Caches one chooser row's title, subtitle and time text views and the check box that item clicks
 * toggle.
 */
package com.galrovel.ui;

import android.widget.CheckBox;
import android.widget.TextView;

public final class ChooseSmsViewHolder {
    TextView titleView;

    TextView subtitleView;

    TextView timeView;

    CheckBox checkBox;

    private ChooseSmsAdapter adapter;

    public ChooseSmsViewHolder(ChooseSmsAdapter adapter) {
        this.adapter = adapter;
    }
}
