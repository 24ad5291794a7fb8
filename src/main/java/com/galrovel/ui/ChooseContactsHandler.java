/*
 * Updates ChooseContactsActivity from messages on the handler's looper: what 0 shows the loaded
 * contacts, and what 1 reports a result text.
 */
package com.galrovel.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class ChooseContactsHandler extends Handler {
  private ChooseContactsActivity activity;

  ChooseContactsHandler(ChooseContactsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 0:
        // The first load binds a new adapter; later loads only refresh the existing one, so items
        // must already hold the new data.
        if (this.activity.adapter == null) {
          ChooseContactsActivity.bindAdapter(activity);
        }
        else {
          this.activity.adapter.notifyDataSetChanged();
        }
        // Checks before dismissing so that a dialog that is already closed is left alone.
        if (this.activity.progressDialog.isShowing()) {
          this.activity.progressDialog.dismiss();
        }
        break;
      case 1:
        if (this.activity.progressDialog.isShowing()) {
          this.activity.progressDialog.dismiss();
        }
        Bundle bundle = msg.getData();
        // In the bundle, text is the toast and ret true also finishes the activity; with no text,
        // ret is ignored and nothing is shown.
        if (bundle != null) {
          String text = bundle.getString("text");
          boolean ret = bundle.getBoolean("ret", false);
          if (text != null) {
            this.activity.showShortToast(text);
            if(ret) {
              this.activity.finish();
            }
          }
        }
        break;
      default:
        break;
    }
  }
}
