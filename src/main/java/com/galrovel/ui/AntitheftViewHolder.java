/*
 * Caches one list row's title, summary and header text views and its two icon views, together with
 * the adapter that created it.
 */
package com.galrovel.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class AntitheftViewHolder {
    TextView titleView;

    TextView summaryView;

    TextView headerView;

    ImageView firstIcon;

    ImageView secondIcon;

    private AntitheftListAdapter adapter;

    public AntitheftViewHolder(AntitheftListAdapter adapter) {
        this.adapter = adapter;
    }
}
