package com.galrovel.ui;

import android.view.View;

final class ContactToggleListener implements View.OnClickListener
{
  private ChooseContactsAdapter owner;
  
  ContactToggleListener(ChooseContactsAdapter paramChooseContactsAdapter)
  {
    this.owner = paramChooseContactsAdapter;
  }
  
  public final void onClick(View paramView)
  {
    int i = ((Integer)paramView.getTag()).intValue();
    ChooseContactsItem item = (ChooseContactsItem)this.owner.activity.items.get(i);
    item.selected = !(item.selected);
  }
}
