/*
 * Applies login results to the backup activity. On what 0, it closes the progress dialog, clears
 * the password field, toasts success and moves on through startChooseBackUp. On what 1 and 2, it
 * closes the progress dialog and toasts a failure message; other codes are ignored.
 */
package com.galrovel.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.galrovel.R;

final class BackupLoginHandler extends Handler
{
  private BackupActivity activity;
  
  BackupLoginHandler(BackupActivity paramBackupActivity)
  {
    this.activity = paramBackupActivity;
  }
  
  public final void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 0:
      if ((this.activity.progressDialog != null) && (this.activity.progressDialog.isShowing()))
        this.activity.progressDialog.dismiss();
      if (this.activity.passwordEdit != null)
        this.activity.passwordEdit.setText("");
      this.activity.showShortToast(R.string.toast_login_succ);
      this.activity.startChooseBackUp();
      break;
    case 1:
    case 2:
      if ((this.activity.progressDialog != null) && (this.activity.progressDialog.isShowing()))
        this.activity.progressDialog.dismiss();
      Bundle localBundle = msg.getData();
      String failure = this.activity.getResources().getString(R.string.toast_login_fail);
      String statMsg = localBundle.getString("stat_msg");
      String message;
      // The status text joins after a full-width colon and "。" is always appended. This gives
      // failure + "：" + stat_msg + "。", or failure + "。" when stat_msg is null or empty.
      if ((statMsg != null) && (!statMsg.equals("")))
        message = failure + "：" + statMsg;
      else
        message = failure;
      this.activity.showShortToast(message + "。");
      break;
    default:
      break;
    }
  }
}
