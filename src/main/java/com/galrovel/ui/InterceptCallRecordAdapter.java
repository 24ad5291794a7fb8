package com.galrovel.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galrovel.R;
import com.galrovel.util.SmsHelper;

final class InterceptCallRecordAdapter extends BaseAdapter
{
  final InterceptCallActivity activity;
  private Context context;
  private LayoutInflater inflater;
  
  public InterceptCallRecordAdapter(InterceptCallActivity paramInterceptCallActivity, Context context)
  {
    this.activity = paramInterceptCallActivity;
    this.context = context;
    this.inflater = LayoutInflater.from(context);
  }
  
  public final int getCount()
  {
    return this.activity.records.size();
  }
  
  public final Object getItem(int paramInt)
  {
    return null;
  }
  
  public final long getItemId(int paramInt)
  {
    return paramInt;
  }
  
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    View localView;
    InterceptCallRecordViewHolder localListItemHolder2;
    if (paramView == null)
    {
      localListItemHolder2 = new InterceptCallRecordViewHolder(this);
      localView= this.inflater.inflate(R.layout.interceptcallrecord_listitem, paramViewGroup, false);
      localListItemHolder2.nameView = ((TextView)localView.findViewById(R.id.interceptcallrecord_name_tv));
      localListItemHolder2.telView = ((TextView)localView.findViewById(R.id.interceptcallrecord_tel_tv));
      localListItemHolder2.timeView = ((TextView)localView.findViewById(R.id.interceptcallrecord_time_tv));
      localListItemHolder2.checkBox = ((CheckBox)localView.findViewById(R.id.interceptcallrecord_checkbox));
      localListItemHolder2.checkBox.setVisibility(8);
      localListItemHolder2.checkBox.setFocusable(false);
      localView.setTag(localListItemHolder2);
    }
    else
    {
    	localView = paramView;
      localListItemHolder2 = (InterceptCallRecordViewHolder)localView.getTag();
    }
    if (localListItemHolder2 != null)
    {
      InterceptCallHolder item = (InterceptCallHolder)this.activity.records.get(paramInt);
      // show the contact name with the number below, or only the number
      if ((item.info.name != null) && (!item.info.name.equals("")))
      {
        localListItemHolder2.nameView.setText(item.info.name);
        localListItemHolder2.telView.setText(item.info.number);
      }
      else
      {
        localListItemHolder2.nameView.setText(item.info.number);
        localListItemHolder2.telView.setText("");
      }
      localListItemHolder2.timeView.setText(SmsHelper.formatDateSmart(item.info.date));
      if (this.activity.batchMode)
      {
        localListItemHolder2.checkBox.setVisibility(0);
        localListItemHolder2.checkBox.setText("");
        localListItemHolder2.checkBox.setChecked(item.checked);
        localListItemHolder2.checkBox.setTag(Integer.valueOf(paramInt));
        localListItemHolder2.checkBox.setOnClickListener(new InterceptCallCheckListener(this));
      }
      else
      {
        localListItemHolder2.checkBox.setVisibility(8);
      }
    }
    return localView;
  }
}
