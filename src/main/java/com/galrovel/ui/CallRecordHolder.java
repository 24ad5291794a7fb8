package com.galrovel.ui;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public final class CallRecordHolder
{
  ImageView icon;
  TextView firstText;
  TextView secondText;
  TextView thirdText;
  CheckBox checkBox;
  private VipSmsAdapter owner;
  
  public CallRecordHolder(VipSmsAdapter adapter)
  {
	this.owner = adapter;
  }
}
