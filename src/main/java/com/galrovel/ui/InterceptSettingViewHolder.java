/*
 * Holds one row's icon view and its name, number and time text views for the owning
 * InterceptSettingAdapter.
 */
package com.galrovel.ui;

import android.widget.ImageView;
import android.widget.TextView;

// 列表项视图持有类
public final class InterceptSettingViewHolder {

    // 所属适配器的引用
    private InterceptSettingAdapter host;

    public InterceptSettingViewHolder(InterceptSettingAdapter host) {
	this.host = host;
    }

    ImageView iconView;
    TextView nameView, numberView, timeView;
}
