/*
 * Dialog click handler that always calls AccountManagerActivity.logout, whatever button or item
 * was pressed.
 */
package com.galrovel.ui;

import android.content.DialogInterface;

final class AccountLogoutConfirmListener implements DialogInterface.OnClickListener
{
  private AccountManagerActivity activity;
  
  AccountLogoutConfirmListener(AccountManagerActivity paramAccountManagerActivity)
  {
    this.activity = paramAccountManagerActivity;
  }
  
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    AccountManagerActivity.logout(this.activity);
  }
}
