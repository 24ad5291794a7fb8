package com.galrovel.ui;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public final class SettingTextHolder
{
  TextView firstText;
  TextView secondText;
  TextView thirdText;
  TextView fourthText;
  ImageView icon;
  CheckBox checkBox;
  private CallRecordAdapter parent;
  
  public SettingTextHolder(CallRecordAdapter adapter)
  {
	this.parent = adapter;
  }
}
