/*
 * Forwards each click into InputVipContact.saveContact on the activity held since construction.
 */
package com.galrovel.ui;

import android.view.View;

final class InputVipContactSaveListener implements View.OnClickListener {
  private InputVipContact activity;

  InputVipContactSaveListener(InputVipContact activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    this.activity.saveContact();
  }
}
