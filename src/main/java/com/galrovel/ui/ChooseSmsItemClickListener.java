package com.galrovel.ui;

import android.view.View;
import android.widget.AdapterView;

final class ChooseSmsItemClickListener implements
        AdapterView.OnItemClickListener {

    private ChooseSmsActivity activity;

    /**
     * Create a new instance to listen to item click events.

     * @param activity   The parent that creates this listener.
     */
    ChooseSmsItemClickListener(ChooseSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The tapped row's holder and its smsItems entry share a position, so the flag and the
        // checkbox stay in step.
        ChooseSmsViewHolder holder = (ChooseSmsViewHolder) view.getTag();
        ChooseSmsState smsState = activity.smsItems.get(position);
        smsState.selected = !smsState.selected;
        holder.checkBox.setChecked(smsState.selected);
    }
}
