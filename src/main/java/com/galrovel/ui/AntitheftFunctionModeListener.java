/*
 * Dialog item handler that dismisses managed dialog 0 and then passes the index of the chosen item
 * to changeFunctionMode on the activity.
 */
package com.galrovel.ui;

import android.content.DialogInterface;

final class AntitheftFunctionModeListener implements DialogInterface.OnClickListener
{
  private AntitheftActivity activity;
  
  AntitheftFunctionModeListener(AntitheftActivity paramAntitheftActivity)
  {
    this.activity = paramAntitheftActivity;
  }
  
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.activity.dismissDialog(0);
    AntitheftActivity.changeFunctionMode(this.activity, paramInt);
  }
}
