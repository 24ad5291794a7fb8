/*
 * Handles taps on VIP SMS rows in two modes chosen by the activity's deleting flag. In delete
 * mode, a tap flips the row's selected flag and its check box. Otherwise it clears the row's
 * unread state, refreshes the list, and opens SmsViewActivity for that number with request code
 * 20.
 */
package com.galrovel.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class VipSmsItemClickListener implements AdapterView.OnItemClickListener {

    private VipSmsActivity activity;

    /**
     * Create a new instance to listen to item click events.

     * @param activity   The parent that creates this listener.
     */
    VipSmsItemClickListener(VipSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        VipSmsHolder holder = activity.items.get(position);

        // 删除短信
        if (activity.deleting) {
            VipSmsViewHolder viewHolder = (VipSmsViewHolder) view.getTag();
            holder.selected = !holder.selected;
            viewHolder.checkBox.setChecked(holder.selected);

        } else {
            // 查看短信
            Intent intent = new Intent(activity, SmsViewActivity.class);
            if (holder.item.contactName != null) {
                intent.putExtra("name", holder.item.contactName);
            } else {
                intent.putExtra("name", "");
            }

            // 有未读短信
            if (holder.item.unreadCount > 0) {
                // The stored total drops by this row's unread count before the store marks that
                // number read. For example, a total of 5 with 2 unread here leaves 3.
                int number = activity.settings.getVipSmsUnread();
                activity.settings.setVipSmsUnread(number - holder.item.unreadCount);
                activity.smsStore.markReadByAddress(holder.item.phoneNumber);
            }
            holder.item.unreadCount = 0;
            activity.adapter.notifyDataSetChanged();

            intent.putExtra("phonenum", holder.item.phoneNumber);
            activity.startActivityForResult(intent, 20);
        }
    }
}
