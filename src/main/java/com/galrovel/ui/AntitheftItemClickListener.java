/*
 * Routes taps on the anti-theft settings list. Some rows open a dialog through showDialog with ids
 * 0 to 4. Others build an intent for another settings screen and start it for result with request
 * code 3. functionMode decides which rows respond at all.
 */
package com.galrovel.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class AntitheftItemClickListener implements AdapterView.OnItemClickListener
{
  private AntitheftActivity activity;
  
  AntitheftItemClickListener(AntitheftActivity paramAntitheftActivity)
  {
    this.activity = paramAntitheftActivity;
  }
  
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // in mode 1 only the first setting row is available
    if ((this.activity.functionMode == 0) || ((this.activity.functionMode == 1) && (position == 1)))
    {
      // Stays null for dialog rows, so only intent rows reach startActivityForResult. Positions 0,
      // 5 and any others fall to default and do nothing, and a functionMode other than 0 or 1
      // blocks every row.
      Intent intent = null;
      switch (position)
      {
      case 1:
        this.activity.showDialog(0);
        break;
      case 2:
        intent = new Intent(this.activity, VipSettingPswdActivity.class);
        // All intents share request code 3 in startActivityForResult. Only their extras differ per
        // row: "requestcode_id" 7, 15 or 3, or "type" 1.
        intent.putExtra("requestcode_id", 7);
        break;
      case 3:
        intent = new Intent(this.activity, ModifyEmailActivity.class);
        intent.putExtra("requestcode_id", 15);
        break;
      case 4:
        intent = new Intent(this.activity, AntitheftSetting2.class);
        intent.putExtra("type", 1);
        break;
      case 6:
        this.activity.showDialog(1);
        break;
      case 7:
        this.activity.showDialog(2);
        break;
      case 8:
        this.activity.showDialog(3);
        break;
      case 9:
        intent = new Intent(this.activity, ChooseRingActivity.class);
        intent.putExtra("requestcode_id", 3);
        break;
      case 10:
        this.activity.showDialog(4);
        break;
      default:
        break;
      }
      if (intent != null)
        this.activity.startActivityForResult(intent, 3);
    }
  }
}
