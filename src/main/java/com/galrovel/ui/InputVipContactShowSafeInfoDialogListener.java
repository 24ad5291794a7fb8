/*
 * Click handler for the safe info option of InputVipContact; showDialog makes the activity build
 * its managed dialog 0 once and reuse it.
 */
package com.galrovel.ui;

import android.view.View;

final class InputVipContactShowSafeInfoDialogListener implements View.OnClickListener {
  private InputVipContact activity;

  InputVipContactShowSafeInfoDialogListener(InputVipContact activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // Opens managed dialog 0. InputVipContactSafeInfoDialogListener closes it.
    this.activity.showDialog(0);
  }
}
