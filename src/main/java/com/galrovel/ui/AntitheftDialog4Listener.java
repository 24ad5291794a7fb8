package com.galrovel.ui;

import android.content.DialogInterface;

final class AntitheftDialog4Listener implements DialogInterface.OnClickListener
{
  private AntitheftActivity activity;
  
  AntitheftDialog4Listener(AntitheftActivity paramAntitheftActivity)
  {
    this.activity = paramAntitheftActivity;
  }
  
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.activity.dismissDialog(4);
    AntitheftActivity.changeSimLockMode(this.activity, paramInt);
  }
}
