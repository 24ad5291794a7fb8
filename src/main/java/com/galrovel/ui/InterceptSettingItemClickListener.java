/*
 * Opens an InterceptSettingActivity dialog for a tapped settings row: row 1 opens dialog 0 and row
 * 3 opens dialog 1.
 */
package com.galrovel.ui;

import android.view.View;
import android.widget.AdapterView;

final class InterceptSettingItemClickListener implements
    AdapterView.OnItemClickListener {
  private InterceptSettingActivity activity;

  InterceptSettingItemClickListener(InterceptSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView adapterView, View view, int position,
                          long id) {
    // Every other row, including 0 and 2, does nothing here, and dialogs 2 and 3 are never opened
    // from this listener.
    switch (position) {
      case 1:
        this.activity.showDialog(0);
        break;
      case 3:
        this.activity.showDialog(1);
        break;
    }
  }
}
