/*
 * Caches the state icon, the name, time and body text views, and the check box of one
 * intercepted-SMS row, for reuse by getView.
 */
package com.galrovel.ui;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public final class InterceptSmsViewHolder {
    ImageView stateIcon;

    TextView nameView;

    TextView timeView;

    TextView smsView;

    CheckBox checkBox;

    private InterceptSmsAdapter adapter;

    public InterceptSmsViewHolder(InterceptSmsAdapter adapter) {
        this.adapter = adapter;
    }
}
