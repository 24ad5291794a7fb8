package com.galrovel.ui;

import android.view.View;
import android.widget.AdapterView;

final class InterceptCallItemClickListener implements AdapterView.OnItemClickListener {
    private InterceptCallActivity activity;

    InterceptCallItemClickListener(InterceptCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int position, long id) {
        // Stored in both modes; in batch mode it picks the record to toggle.
        activity.selectedIndex = position;
        if (this.activity.batchMode) {
            InterceptCallHolder holder = this.activity.records
                    .get(this.activity.selectedIndex);
            // Updates the row's box directly so the change shows without rebuilding the list.
            InterceptCallRecordViewHolder vHolder = (InterceptCallRecordViewHolder) view.getTag();
            holder.checked = !holder.checked;
            vHolder.checkBox.setChecked(holder.checked);
        } else {
            activity.showDialog(0);
        }
    }
}
