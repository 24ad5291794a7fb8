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
    String str1 = this.activity.usernameEdit.getText().toString();
    String str2 = this.activity.passwordEdit.getText().toString();
    if ((str1 == null) || (str1.equals("")))
    {
      this.activity.showShortToast(R.string.toast_account_input);
      return;
    }
    if ((str2 == null) || (str2.equals("")))
    {
      this.activity.showShortToast(R.string.toast_pswd_input);
      return;
    }
    this.dialog.dismiss();
    this.activity.login(str1, str2);
  }
}
