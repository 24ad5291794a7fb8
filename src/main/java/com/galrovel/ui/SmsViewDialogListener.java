package com.galrovel.ui;

import android.content.DialogInterface;

final class SmsViewDialogListener implements DialogInterface.OnClickListener
{
  private SmsViewActivity activity;
  
  SmsViewDialogListener(SmsViewActivity paramSmsViewActivity)
  {
    this.activity = paramSmsViewActivity;
  }
  
  public final void onClick(DialogInterface dialog, int which)
  {
    SmsViewActivity.onMoreItemSelected(this.activity, which);
  }
}
