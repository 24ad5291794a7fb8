/*
 * Validates the backup activity's username and password fields. Only when both are non-empty does
 * it dismiss the dialog and call the activity's login with them.
 */
package com.galrovel.ui;

import android.app.Dialog;
import android.view.View;

import com.galrovel.R;

final class BackupLoginClickListener implements View.OnClickListener
{
  private final Dialog dialog;
  private BackupActivity activity;
  
  BackupLoginClickListener(BackupActivity paramBackupActivity, Dialog paramDialog)
  {
    this.activity = paramBackupActivity;
    this.dialog = paramDialog;
  }
  
  public final void onClick(View paramView)
  {
    String account = this.activity.usernameEdit.getText().toString();
    String password = this.activity.passwordEdit.getText().toString();
    // An empty account shows a toast and returns with the dialog still open. The password is
    // checked only after the account passes.
    if ((account == null) || (account.equals("")))
    {
      this.activity.showShortToast(R.string.toast_account_input);
      return;
    }
    if ((password == null) || (password.equals("")))
    {
      this.activity.showShortToast(R.string.toast_pswd_input);
      return;
    }
    this.dialog.dismiss();
    this.activity.login(account, password);
  }
}
