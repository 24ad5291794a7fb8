/*
 * Click listener that passes every click, from any view, to its ChooseContactsActivity's
 * addSelected. It holds only that activity reference.
 */
package com.galrovel.ui;

import android.view.View;

final class ChooseContactsAddListener implements View.OnClickListener
{
  private ChooseContactsActivity activity;
  
  ChooseContactsAddListener(ChooseContactsActivity paramChooseContactsActivity)
  {
    this.activity = paramChooseContactsActivity;
  }
  
  public final void onClick(View paramView)
  {
    this.activity.addSelected();
  }
}
