/*
 * Keeps the backup activity's password field masked or readable according to the checkbox, which
 * is read after each click.
 */
package com.galrovel.ui;

import android.text.InputType;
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
  
  public final void onClick(View paramView)
  {
    // When unchecked, the field gets the text class with the password variation, which hides the
    // characters. When checked, the visible-password variation shows them.
    if (!this.checkBox.isChecked())
    {
      this.activity.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
      return;
    }
    this.activity.passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
  }
}
