package com.galrovel.ui;

import android.app.Dialog;
import android.view.View;

import com.galrovel.R;

final class AccountLoginClickListener implements View.OnClickListener
{
  private final Dialog dialog;
  private AccountManagerActivity activity;
  
  AccountLoginClickListener(AccountManagerActivity paramAccountManagerActivity, Dialog paramDialog)
  {
    this.activity = paramAccountManagerActivity;
    this.dialog = paramDialog;
  }
  
  public final void onClick(View paramView)
  {
    String str1 = this.activity.userEdit.getText().toString();
    String str2 = this.activity.pswdEdit.getText().toString();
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
    AccountManagerActivity.startLogin(this.activity, str1, str2);
  }
}
