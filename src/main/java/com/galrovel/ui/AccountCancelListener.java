/*
 * Closes the dialog it was built with when its view is clicked, and changes nothing else on the
 * account manager screen.
 */
package com.galrovel.ui;

import android.app.Dialog;
import android.view.View;

final class AccountCancelListener implements View.OnClickListener
{
  private final Dialog dialog;
  private AccountManagerActivity activity;
  
  AccountCancelListener(AccountManagerActivity paramAccountManagerActivity, Dialog paramDialog)
  {
    this.activity = paramAccountManagerActivity;
    this.dialog = paramDialog;
  }
  
  public final void onClick(View paramView)
  {
    this.dialog.dismiss();
  }
}
