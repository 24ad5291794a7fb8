package com.galrovel.ui;

import android.view.View;
import android.widget.AdapterView;

final class WhiteContactsItemClickListener implements AdapterView.OnItemClickListener {
    private WhiteContactsActivity activity;

    /**
     * Create a new instance to listen to item click events.

     * @param activity   The parent that creates this listener.
     */
    WhiteContactsItemClickListener(WhiteContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        // The position is stored first because the batch branch below reads selectedPosition.
        activity.selectedPosition = position;
        // 没处于批删状态
        if (!activity.inBatchMode) {
            activity.showDialog(1);

            // 处于批删状态
        } else {
            WhiteContactItem item = activity.items.get(activity.selectedPosition);
            WhiteContactsItemHolder holder = (WhiteContactsItemHolder) view.getTag();
            // In batch mode a tap only flips the selection and the row's checkbox.
            item.selected = !item.selected;
            holder.checkBox.setChecked(item.selected);
        }
    }
}
