package com.galrovel.ui;

import android.app.Dialog;
import android.view.View;

final class AntitheftDialogDismissListener implements View.OnClickListener
{
  private final Dialog dialog;
  private AntitheftActivity activity;
  
  AntitheftDialogDismissListener(AntitheftActivity paramAntitheftActivity, Dialog dialog)
  {
    this.activity = paramAntitheftActivity;
    this.dialog = dialog;
  }
  
  public final void onClick(View paramView)
  {
    this.dialog.dismiss();
  }
}
