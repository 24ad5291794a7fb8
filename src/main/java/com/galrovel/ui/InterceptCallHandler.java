package com.galrovel.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galrovel.R;

/**
 * Message 0 refreshes after a reload and 1 after a delete; both close the progress dialog.
 */
final class InterceptCallHandler extends Handler {

    private InterceptCallActivity activity;

    InterceptCallHandler(InterceptCallActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            // The adapter is created on the first result; later results only notify it.
            if (this.activity.adapter == null) {
                this.activity.initAdapter();
            }
            else {
                // Jumps to the top only when there are rows.
                if (this.activity.adapter.getCount() > 0) {
                    this.activity.listView.setSelection(0);
                }
                this.activity.adapter.notifyDataSetChanged();
            }
            
            this.activity.refreshViews();
            
            if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                this.activity.progressDialog.dismiss();
            }
            break;
        case 1:
            // Batch mode ends when a delete leaves no rows, hiding the batch controls.
            if (this.activity.adapter != null && this.activity.adapter.getCount() == 0) {
                this.activity.batchMode = false;
                this.activity.batchLayout.setVisibility(View.GONE);
            }
            
            if (this.activity.adapter == null) {
                this.activity.initAdapter();
            }
            else {
                this.activity.adapter.notifyDataSetChanged();
            }
            
            this.activity.refreshViews();
            
            if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                this.activity.progressDialog.dismiss();
            }
            
            // The toast comes after the dialog is closed.
            this.activity.showShortToast(R.string.toast_delete_complete);
            
            break;
        default:
            break;
        }
    }

}
