package com.galrovel.ui;

import android.view.View;
import android.widget.CheckBox;

final class AccountPswdVisibilityListener implements View.OnClickListener
{
  private final CheckBox checkBox;
  private AccountManagerActivity activity;
  
  AccountPswdVisibilityListener(AccountManagerActivity paramAccountManagerActivity, CheckBox paramCheckBox)
  {
    this.activity = paramAccountManagerActivity;
    this.checkBox = paramCheckBox;
  }
  
  // 129: hidden password text, 144: visible password text
  public final void onClick(View paramView)
  {
    if (!this.checkBox.isChecked())
    {
      this.activity.pswdEdit.setInputType(129);
      return;
    }
    this.activity.pswdEdit.setInputType(144);
  }
}
