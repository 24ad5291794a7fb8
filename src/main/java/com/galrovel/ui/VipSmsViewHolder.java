/*
 * Holds one SMS row's icon, three text views and check box, along with the VipSmsAdapter passed
 * in.
 */
package com.galrovel.ui;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public final class VipSmsViewHolder
{
  ImageView icon;
  TextView firstText;
  TextView secondText;
  TextView thirdText;
  CheckBox checkBox;
  private VipSmsAdapter owner;
  
  public VipSmsViewHolder(VipSmsAdapter adapter)
  {
	this.owner = adapter;
  }
}
