/*
 * Handles taps on contact rows: with requestCode 3 it returns the tapped number and closes,
 * otherwise it toggles that row's selection.
 */
package com.galrovel.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class ChooseContactsItemClickListener implements
    AdapterView.OnItemClickListener {
  private ChooseContactsActivity activity;

  ChooseContactsItemClickListener(ChooseContactsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView adapterView, View view, int position,
                          long id) {
    ChooseContactsItem item = (ChooseContactsItem) this.activity.items.get(position);
    if (this.activity.requestCode ==3) {
      Intent intent = new Intent();
      // Single-pick result: the caller reads the number from the phonenum extra.
      intent.putExtra("phonenum", item.number);
      this.activity.setResult(Activity.RESULT_OK, intent);
      this.activity.finish();
    }
    else {
      CheckBoxViewHolder viewHolder = (CheckBoxViewHolder) view.getTag();
      // Flips the model first, then mirrors it on the row's checkbox; the row's tag must be the
      // CheckBoxViewHolder set when the row was built.
      item.selected = !item.selected;
      viewHolder.checkBox.setChecked(item.selected);

    }

  }
}
