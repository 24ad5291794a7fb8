/*
 * A dialog button listener whose onClick does nothing, so pressing that button triggers only the
 * dialog's own handling.
 */
package com.galrovel.ui;

import android.content.DialogInterface;

final class AccountNoOpDialogListener implements DialogInterface.OnClickListener
{
  private AccountManagerActivity activity;
  
  AccountNoOpDialogListener(AccountManagerActivity paramAccountManagerActivity)
  {
    this.activity = paramAccountManagerActivity;
  }
  
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
  }
}
