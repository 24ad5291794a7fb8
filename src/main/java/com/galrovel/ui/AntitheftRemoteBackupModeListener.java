/*
 * Dialog item handler that dismisses managed dialog 1 and then passes the index of the chosen item
 * to changeRemoteBackupMode on the activity.
 */
package com.galrovel.ui;

import android.content.DialogInterface;

final class AntitheftRemoteBackupModeListener implements DialogInterface.OnClickListener
{
  private AntitheftActivity activity;
  
  AntitheftRemoteBackupModeListener(AntitheftActivity paramAntitheftActivity)
  {
    this.activity = paramAntitheftActivity;
  }
  
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.activity.dismissDialog(1);
    AntitheftActivity.changeRemoteBackupMode(this.activity, paramInt);
  }
}
