/*
 * Flips the selected flag of the contact item whose list index is stored as an Integer tag on the
 * clicked view.
 */
package com.galrovel.ui;

import android.view.View;

final class ContactToggleListener implements View.OnClickListener
{
  private ChooseContactsAdapter owner;
  
  ContactToggleListener(ChooseContactsAdapter adapter)
  {
    this.owner = adapter;
  }
  
  public final void onClick(View view)
  {
    // Throws if the tag is missing or not an Integer, and the index must fall within the
    // activity's items list.
    int position = ((Integer)view.getTag()).intValue();
    ChooseContactsItem item = (ChooseContactsItem)this.owner.activity.items.get(position);
    item.selected = !(item.selected);
  }
}
