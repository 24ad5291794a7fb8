/*
 * Dialog item handler that dismisses managed dialog 3 and then passes the index of the chosen item
 * to changeRemoteRingMode on the activity.
 */
package com.galrovel.ui;

import android.content.DialogInterface;

final class AntitheftRemoteRingModeListener implements DialogInterface.OnClickListener
{
  private AntitheftActivity activity;
  
  AntitheftRemoteRingModeListener(AntitheftActivity paramAntitheftActivity)
  {
    this.activity = paramAntitheftActivity;
  }
  
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.activity.dismissDialog(3);
    AntitheftActivity.changeRemoteRingMode(this.activity, paramInt);
  }
}
