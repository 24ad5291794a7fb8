/*
 * Opens RegisterAccountActivity from a backup dialog, choosing the "requestcode_id" extra from the
 * activity's backupMode, and dismisses the dialog on every path.
 */
package com.galrovel.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

final class BackupRegisterClickListener implements View.OnClickListener
{
  private final Dialog dialog;
  private BackupActivity activity;
  
  BackupRegisterClickListener(BackupActivity paramBackupActivity, Dialog paramDialog)
  {
    this.activity = paramBackupActivity;
    this.dialog = paramDialog;
  }
  
  public final void onClick(View paramView)
  {
    Intent localIntent = new Intent(this.activity, RegisterAccountActivity.class);
    // Mode 0 sends 9 and mode 1 sends 10; any other mode only dismisses the dialog and starts
    // nothing.
    if (this.activity.backupMode == 0)
    {
      localIntent.putExtra("requestcode_id", 9);
    }
    else
    {
      if (this.activity.backupMode != 1)
      {
        this.dialog.dismiss();
        return;
      }
      localIntent.putExtra("requestcode_id", 10);
    }
    this.activity.startActivity(localIntent);
    this.dialog.dismiss();
  }
}
