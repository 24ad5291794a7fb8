package com.galrovel.ui;

import android.content.DialogInterface;

final class AccountManagerDialogListener implements DialogInterface.OnClickListener
{
  private AccountManagerActivity activity;
  
  AccountManagerDialogListener(AccountManagerActivity paramAccountManagerActivity)
  {
    this.activity = paramAccountManagerActivity;
  }
  
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    AccountManagerActivity.logout(this.activity);
  }
}
