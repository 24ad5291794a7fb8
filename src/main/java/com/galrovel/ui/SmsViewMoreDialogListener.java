/*
 * Passes the tapped dialog item's index, unchanged, to the static
 * SmsViewActivity.onMoreItemSelected along with the activity, which acts on it.
 */
package com.galrovel.ui;

import android.content.DialogInterface;

final class SmsViewMoreDialogListener implements DialogInterface.OnClickListener
{
  private SmsViewActivity activity;
  
  SmsViewMoreDialogListener(SmsViewActivity paramSmsViewActivity)
  {
    this.activity = paramSmsViewActivity;
  }
  
  public final void onClick(DialogInterface dialog, int which)
  {
    SmsViewActivity.onMoreItemSelected(this.activity, which);
  }
}
