/*
 * Applies login results to the account manager activity on the thread that owns this handler. On
 * what 0, it closes the progress dialog, clears the password field and marks the activity logged
 * in. It then refreshes the account and email rows, sets RESULT_OK and resumes the row action that
 * needed the login. On what 1 and 2, it shares one path that closes the progress dialog and toasts
 * a failure message built from the "stat_msg" bundle entry. Other codes are ignored.
 */
package com.galrovel.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.galrovel.R;

final class AccountLoginHandler extends Handler
{
  private AccountManagerActivity activity;
  
  AccountLoginHandler(AccountManagerActivity paramAccountManagerActivity)
  {
    this.activity = paramAccountManagerActivity;
  }
  
  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 0:
      // The null and isShowing checks keep this from dismissing a dialog that was never created or
      // is already closed.
      if ((this.activity.progressDialog != null) && (this.activity.progressDialog.isShowing()))
        this.activity.progressDialog.dismiss();
      if (this.activity.pswdEdit != null)
        this.activity.pswdEdit.setText("");
      AccountManagerActivity.markLoggedIn(this.activity);
      this.activity.showShortToast(R.string.toast_login_succ);
      this.activity.refreshAccountItem();
      this.activity.refreshEmailItem();
      this.activity.adapter.notifyDataSetChanged();
      // RESULT_OK is what the activity that started this screen receives, telling it a login took
      // place.
      this.activity.setResult(Activity.RESULT_OK);
      // continue with the action that required the login
      if (this.activity.clickedPosition == 4)
      {
        this.activity.openModifyEmail();
        break;
      }
      // Row 4 was handled above; row 2 opens password editing, and any other row ends after the
      // refresh. clickedPosition is written by AccountManagerItemClickListener before the row
      // click is handled.
      if (this.activity.clickedPosition == 2)
        this.activity.openModifyPswd();
      break;
    case 1:
    case 2:
      if ((this.activity.progressDialog != null) && (this.activity.progressDialog.isShowing()))
        this.activity.progressDialog.dismiss();
      Bundle localBundle = paramMessage.getData();
      String failure = this.activity.getResources().getString(R.string.toast_login_fail);
      String statMsg = localBundle.getString("stat_msg");
      String message;
      // A non-empty status text is appended after a full-width colon, giving failure + "：" +
      // stat_msg. A null or empty stat_msg leaves the plain failure text.
      if ((statMsg != null) && (!statMsg.equals("")))
        message = failure + "：" + statMsg;
      else
        message = failure;
      this.activity.showShortToast(message);
      break;
    default:
      break;
    }
  }
}
