/*
 * Applies the results of VIP SMS background work on this handler's thread. Message 0 follows
 * VipSmsLoadThread's load, and message 1 follows VipSmsDeleteThread's deletes. Message 2 follows
 * VipSmsReceiver's reload when a broadcast arrives. Each case rebinds or refreshes the list and
 * the empty hint. Each case also resets the saved unread count to zero once the item list is null
 * or empty.
 */
package com.galrovel.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galrovel.R;

final class VipSmsHandler extends Handler {

    private VipSmsActivity activity;

    /**
     * Create a new instance to handle messages for the parent.

     * @param activity   The parent that creates this Handler.
     */
    VipSmsHandler(VipSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        // 初始化完成
        case 0:
            activity.bindAdapter();
            VipSmsActivity.refreshEmptyHint(activity);
            // The dialog is checked for null as well as for showing, so this case works when no
            // progress dialog was ever created.
            if (activity.progressDialog != null
                    && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }

            // 若数据库里无短信，则清除未读数量
            if (activity.items == null || activity.items.size() == 0) {
                activity.settings.setVipSmsUnread(0);
            }
            break;

            // 删除完成
        case 1:
            // 检查批量模式
            if (activity.adapter != null && activity.adapter.getCount() == 0) {
                // Leaving delete mode here hides the batch bar when the adapter has no rows left
                // to select.
                activity.deleting = false;
                activity.batchLayout.setVisibility(View.GONE);
            }
            activity.bindAdapter();
            VipSmsActivity.refreshEmptyHint(activity);
            if (activity.progressDialog != null
                    && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            activity.showShortToast(R.string.toast_delete_complete);

            // 若数据库里无短信，则清除未读数量
            if (activity.items == null || activity.items.size() == 0) {
                activity.settings.setVipSmsUnread(0);
            }
            break;

            // 有新短信
        case 2:
            // 适配器为空时先重新绑定新适配器
            if (activity.adapter == null) {
                // With no adapter yet, one must be bound before the list can show anything.
                // Otherwise the existing adapter is only notified.
                activity.bindAdapter();
                VipSmsActivity.refreshEmptyHint(activity);
            } else {
                // 滚动到首行
                if (activity.adapter.getCount() > 0) {
                    // Jumps the list back to its first row. This is skipped when the list is
                    // empty.
                    activity.listView.setSelection(0);
                }
                VipSmsActivity.refreshEmptyHint(activity);
                activity.adapter.notifyDataSetChanged();
            }

            // 若数据库里无短信，则清除未读数量
            if (activity.items == null || activity.items.size() == 0) {
                activity.settings.setVipSmsUnread(0);
            }
            break;

        default:
            break;
        }
    }
}
