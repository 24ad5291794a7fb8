package com.galrovel.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class WhiteContactsRequestReceiver extends BroadcastReceiver {

    private WhiteContactsActivity activity;

    /**
     * Create a new instance to listen to request broadcast.

     * @param activity   The parent that creates this broadcast receiver.
     */
    WhiteContactsRequestReceiver(WhiteContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A missing extra gives -1, which matches neither case, so the broadcast is ignored.
        int requestCode = intent.getIntExtra("requestCode", -1);

        // Reload only when the request matches the list type being shown
        if (requestCode == 1) {
            // Code 1 reloads only list type 1, and code 2 only list type 0. Other pairs leave the
            // list alone.
            if (activity.type == 1) {
                activity.loadData();
                activity.handler.sendEmptyMessage(1);
            }

        } else if (requestCode == 2) {
            if (activity.type == 0) {
                activity.loadData();
                activity.handler.sendEmptyMessage(1);
            }
        }
    }
}
