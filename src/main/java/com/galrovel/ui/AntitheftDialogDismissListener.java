/*
 * Dismisses the dialog it was given when its view is clicked; no state of the anti-theft activity
 * is changed.
 */
package com.galrovel.ui;

import android.app.Dialog;
import android.view.View;

final class AntitheftDialogDismissListener implements View.OnClickListener
{
  private final Dialog dialog;
  private AntitheftActivity activity;
  
  AntitheftDialogDismissListener(AntitheftActivity activity, Dialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }
  
  public final void onClick(View view)
  {
    this.dialog.dismiss();
  }
}
