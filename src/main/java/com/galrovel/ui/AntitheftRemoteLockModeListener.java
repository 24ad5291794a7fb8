/*
 * Dialog item handler that dismisses managed dialog 2 and then passes the index of the chosen item
 * to changeRemoteLockMode on the activity.
 */
package com.galrovel.ui;

import android.content.DialogInterface;

final class AntitheftRemoteLockModeListener implements DialogInterface.OnClickListener
{
  private AntitheftActivity activity;
  
  AntitheftRemoteLockModeListener(AntitheftActivity paramAntitheftActivity)
  {
    this.activity = paramAntitheftActivity;
  }
  
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.activity.dismissDialog(2);
    AntitheftActivity.changeRemoteLockMode(this.activity, paramInt);
  }
}
