/*
 * Dialog item handler that dismisses managed dialog 4 and then passes the index of the chosen item
 * to changeSimLockMode on the activity.
 */
package com.galrovel.ui;

import android.content.DialogInterface;

final class AntitheftSimLockModeListener implements DialogInterface.OnClickListener
{
  private AntitheftActivity activity;
  
  AntitheftSimLockModeListener(AntitheftActivity paramAntitheftActivity)
  {
    this.activity = paramAntitheftActivity;
  }
  
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.activity.dismissDialog(4);
    AntitheftActivity.changeSimLockMode(this.activity, paramInt);
  }
}
