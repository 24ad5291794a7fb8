/*
 * Flips the selected flag of the white-list item whose list index is the clicked view's tag.
 */
package com.galrovel.ui;

import android.view.View;

final class WhiteContactToggleListener implements View.OnClickListener
{
  private WhiteContactsAdapter owner;
  
  WhiteContactToggleListener(WhiteContactsAdapter owner)
  {
    this.owner = owner;
  }
  
  public final void onClick(View paramView)
  {
    // The tag must be an Integer index into activity.items; a null tag throws on unboxing.
    int i = ((Integer)paramView.getTag()).intValue();
    WhiteContactItem item = (WhiteContactItem)this.owner.activity.items.get(i);
    item.selected = !(item.selected);
  }
}
