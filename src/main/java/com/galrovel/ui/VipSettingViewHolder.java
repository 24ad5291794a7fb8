/*
 * Caches the title, summary and time text views and the icon of one VIP settings row for its
 * owning adapter.
 */
package com.galrovel.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class VipSettingViewHolder {

    TextView titleView;

    TextView summaryView;

    TextView timeView;

    ImageView iconView;

    private VipSettingAdapter owner;

    public VipSettingViewHolder(VipSettingAdapter owner) {
        this.owner = owner;

    }

}
