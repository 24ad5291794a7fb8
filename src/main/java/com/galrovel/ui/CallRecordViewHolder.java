/*
 * Holds the widgets of one call-record row as package-visible fields that code in this package can
 * set and read, along with the adapter passed to its constructor.
 */
package com.galrovel.ui;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public final class CallRecordViewHolder
{
  TextView nameText;
  TextView numberText;
  TextView dateText;
  TextView durationText;
  ImageView icon;
  CheckBox checkBox;
  private CallRecordAdapter parent;
  
  public CallRecordViewHolder(CallRecordAdapter adapter)
  {
	this.parent = adapter;
  }
}
