/*
 * From a dialog on the backup screen, opens GetPswdActivity with "requestcode_id" 18, the same
 * extra the account manager uses, then closes the dialog.
 */
package com.galrovel.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

final class BackupGetPswdClickListener implements View.OnClickListener
{
  private final Dialog dialog;
  private BackupActivity activity;
  
  BackupGetPswdClickListener(BackupActivity paramBackupActivity, Dialog paramDialog)
  {
    this.activity = paramBackupActivity;
    this.dialog = paramDialog;
  }
  
  public final void onClick(View paramView)
  {
    Intent localIntent = new Intent(this.activity, GetPswdActivity.class);
    localIntent.putExtra("requestcode_id", 18);
    this.activity.startActivity(localIntent);
    this.dialog.dismiss();
  }
}
