package com.galrovel.ui;

import android.content.DialogInterface;

final class AntitheftDialog1Listener implements DialogInterface.OnClickListener
{
  private AntitheftActivity activity;
  
  AntitheftDialog1Listener(AntitheftActivity paramAntitheftActivity)
  {
    this.activity = paramAntitheftActivity;
  }
  
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.activity.dismissDialog(1);
    AntitheftActivity.changeRemoteBackupMode(this.activity, paramInt);
  }
}
