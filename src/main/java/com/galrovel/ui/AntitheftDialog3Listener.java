package com.galrovel.ui;

import android.content.DialogInterface;

final class AntitheftDialog3Listener implements DialogInterface.OnClickListener
{
  private AntitheftActivity activity;
  
  AntitheftDialog3Listener(AntitheftActivity paramAntitheftActivity)
  {
    this.activity = paramAntitheftActivity;
  }
  
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.activity.dismissDialog(3);
    AntitheftActivity.changeRemoteRingMode(this.activity, paramInt);
  }
}
