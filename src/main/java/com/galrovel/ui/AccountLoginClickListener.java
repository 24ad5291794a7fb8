/*
 * Reads the account and password typed into the account manager activity's fields. Only when both
 * are non-empty does it close the dialog and pass them to AccountManagerActivity.startLogin.
 */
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
    String account = this.activity.userEdit.getText().toString();
    String password = this.activity.pswdEdit.getText().toString();
    // An empty account shows a toast and returns with the dialog still open for correction. The
    // password is checked only after the account passes, so at most one toast appears per click.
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
    // The dialog is dismissed before the login call, so it is already gone whatever startLogin
    // does next.
    this.dialog.dismiss();
    AccountManagerActivity.startLogin(this.activity, account, password);
  }
}
