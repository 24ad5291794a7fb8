package com.galrovel.ui;

import android.view.View;

final class ChooseContactsClickListener implements View.OnClickListener
{
  private ChooseContactsActivity activity;
  
  ChooseContactsClickListener(ChooseContactsActivity paramChooseContactsActivity)
  {
    this.activity = paramChooseContactsActivity;
  }
  
  public final void onClick(View paramView)
  {
    this.activity.addSelected();
  }
}
