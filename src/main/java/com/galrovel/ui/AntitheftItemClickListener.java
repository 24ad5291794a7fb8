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
  
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // in mode 1 only the first setting row is available
    if ((this.activity.functionMode == 0) || ((this.activity.functionMode == 1) && (paramInt == 1)))
    {
      Intent localIntent = null;
      switch (paramInt)
      {
      case 1:
        this.activity.showDialog(0);
        break;
      case 2:
        localIntent = new Intent(this.activity, VipSettingPswdActivity.class);
        localIntent.putExtra("requestcode_id", 7);
        break;
      case 3:
        localIntent = new Intent(this.activity, ModifyEmailActivity.class);
        localIntent.putExtra("requestcode_id", 15);
        break;
      case 4:
        localIntent = new Intent(this.activity, AntitheftSetting2.class);
        localIntent.putExtra("type", 1);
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
        localIntent = new Intent(this.activity, ChooseRingActivity.class);
        localIntent.putExtra("requestcode_id", 3);
        break;
      case 10:
        this.activity.showDialog(4);
        break;
      default:
        break;
      }
      if (localIntent != null)
        this.activity.startActivityForResult(localIntent, 3);
    }
  }
}
