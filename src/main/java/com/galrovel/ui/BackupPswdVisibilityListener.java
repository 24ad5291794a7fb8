package com.galrovel.ui;

import android.view.View;
import android.widget.CheckBox;

final class BackupPswdVisibilityListener implements View.OnClickListener
{
  private final CheckBox checkBox;
  private BackupActivity activity;
  
  BackupPswdVisibilityListener(BackupActivity paramBackupActivity, CheckBox paramCheckBox)
  {
    this.activity = paramBackupActivity;
    this.checkBox = paramCheckBox;
  }
  
  // 129: hidden password text, 144: visible password text
  public final void onClick(View paramView)
  {
    if (!this.checkBox.isChecked())
    {
      this.activity.passwordEdit.setInputType(129);
      return;
    }
    this.activity.passwordEdit.setInputType(144);
  }
}
