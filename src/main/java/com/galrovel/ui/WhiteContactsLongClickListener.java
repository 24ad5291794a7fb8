package com.galrovel.ui;

import android.view.View;
import android.widget.AdapterView;

final class WhiteContactsLongClickListener implements
        AdapterView.OnItemLongClickListener {
    private WhiteContactsActivity activity;

    /**
     * Create a new instance to listen to long click events.

     * @param activity   The parent that creates this listener.
     */
    WhiteContactsLongClickListener(WhiteContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view,
            int position, long id) {
        // Records the pressed row and returns false, so the long press is not consumed and normal
        // long-press handling still runs.
        activity.selectedPosition = position;
        return false;
    }
}
