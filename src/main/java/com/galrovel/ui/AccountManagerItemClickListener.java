/*
 * Stores the tapped row index on the account manager activity, then passes it to handleItemClick.
 * The stored index lets the login handler resume that row's action after a login.
 */
package com.galrovel.ui;

import android.view.View;
import android.widget.AdapterView;

final class AccountManagerItemClickListener implements AdapterView.OnItemClickListener
{
  private AccountManagerActivity activity;
  
  AccountManagerItemClickListener(AccountManagerActivity paramAccountManagerActivity)
  {
    this.activity = paramAccountManagerActivity;
  }
  
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    this.activity.clickedPosition = paramInt;
    AccountManagerActivity.handleItemClick(this.activity, paramInt);
  }
}
