package com.galrovel.ui;

import android.content.DialogInterface;

final class AntitheftDialog0Listener implements DialogInterface.OnClickListener
{
  private AntitheftActivity activity;
  
  AntitheftDialog0Listener(AntitheftActivity paramAntitheftActivity)
  {
    this.activity = paramAntitheftActivity;
  }
  
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.activity.dismissDialog(0);
    AntitheftActivity.changeFunctionMode(this.activity, paramInt);
  }
}
