/*
 * Applies background results to the contacts list screen on this handler's thread. Message 0
 * follows WhiteContactsLoadThread's load, message 1 follows a reload by
 * WhiteContactsRequestReceiver, and message 2 ends a delete with a toast. In each case the
 * no-contact hint is shown only when items is empty, and it is refreshed through
 * updateNoContactHint before it becomes visible.
 */
package com.galrovel.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galrovel.R;

final class WhiteContactsHandler extends Handler {

    private WhiteContactsActivity activity;

    /**
     * Create a new instance to handle messages for the parent.

     * @param activity   The parent that creates this Handler.
     */
    WhiteContactsHandler(WhiteContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            // When items exist this case builds a fresh adapter. An empty list leaves any earlier
            // adapter as it is.
            if (activity.items.size() > 0) {
                activity.noContactHint.setVisibility(View.GONE);
                activity.initAdapter();
                activity.adapter.notifyDataSetChanged();

            } else {
                activity.updateNoContactHint();
                activity.noContactHint.setVisibility(View.VISIBLE);

            }
            // The dialog is checked for null because it may never have been created.
            if (activity.progressDialog != null
                    && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            break;

        case 1:
            if (activity.items.size() > 0) {
                activity.noContactHint.setVisibility(View.GONE);
            } else {
                activity.updateNoContactHint();
                activity.noContactHint.setVisibility(View.VISIBLE);
            }
            // A reload can arrive before any adapter exists, so one is made before the notify call
            // below.
            if (activity.adapter == null) {
                activity.initAdapter();
            }
            activity.adapter.notifyDataSetChanged();
            break;

        // Batch mode ends when the adapter had no rows. This is read before initAdapter, so it
        // uses the count from when the message arrived.
        case 2:
            // 检查批量模式
            if (activity.adapter != null && activity.adapter.getCount() == 0) {
                activity.inBatchMode = false;
                activity.batchLayout.setVisibility(View.GONE);
            }

            if (activity.items.size() > 0) {
                activity.noContactHint.setVisibility(View.GONE);
            } else {
                activity.updateNoContactHint();
                activity.noContactHint.setVisibility(View.VISIBLE);
            }
            // Unlike case 1, the adapter is rebuilt here whether or not any items remain.
            activity.initAdapter();
            if (activity.progressDialog != null
                    && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            activity.showShortToast(R.string.toast_delete_complete);
            break;

        default:
            break;
        }
    }
}
