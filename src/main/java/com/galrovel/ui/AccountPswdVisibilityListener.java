/*
 * Switches the account manager activity's password field between masked and readable text to match
 * the checkbox state after each click.
 */
package com.galrovel.ui;

import android.text.InputType;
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
  
  public final void onClick(View paramView)
  {
    // When unchecked, the field gets the text class plus the password variation, which hides the
    // characters. When checked, the visible-password variation makes typed characters show.
    if (!this.checkBox.isChecked())
    {
      this.activity.pswdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
      return;
    }
    this.activity.pswdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
  }
}
