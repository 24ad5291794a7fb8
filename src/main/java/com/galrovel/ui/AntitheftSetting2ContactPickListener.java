/*
 * Opens ChooseContactsActivity for a result when clicked, so the contact picked there comes back
 * to AntitheftSetting2.
 */
package com.galrovel.ui;

import android.content.Intent;
import android.view.View;

final class AntitheftSetting2ContactPickListener implements
    View.OnClickListener {
  private AntitheftSetting2 activity;

  AntitheftSetting2ContactPickListener(AntitheftSetting2 antitheftSetting2) {
    this.activity = antitheftSetting2;
  }

  public void onClick(View view) {
    Intent intent = new Intent(this.activity, ChooseContactsActivity.class);
    // Both the extra and the request code are 3; ChooseContactsItemClickListener returns a single
    // number as phonenum only when ChooseContactsActivity.requestCode is 3.
    intent.putExtra("requestcode_id", 3);
    this.activity.startActivityForResult(intent, 3);
  }

}
