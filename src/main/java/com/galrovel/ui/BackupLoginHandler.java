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
      String str1 = this.activity.getResources().getString(R.string.toast_login_fail);
      String str2 = localBundle.getString("stat_msg");
      String str3;
      if ((str2 != null) && (!str2.equals("")))
        str3 = str1 + "：" + str2;
      else
        str3 = str1;
      this.activity.showShortToast(str3 + "。");
      break;
    default:
      break;
    }
  }
}
