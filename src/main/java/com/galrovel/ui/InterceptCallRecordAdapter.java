/*
 * Shows the call records held in InterceptCallActivity's records list, one row each, with name or
 * number, a formatted time and a checkbox visible only in batch mode. Rows are recycled through a
 * view holder stored as the view's tag. records is read directly on every call, so whoever changes
 * it must notify the adapter for the list to redraw.
 */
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
  
  public InterceptCallRecordAdapter(InterceptCallActivity activity, Context context)
  {
    this.activity = activity;
    this.context = context;
    this.inflater = LayoutInflater.from(context);
  }
  
  public final int getCount()
  {
    return this.activity.records.size();
  }
  
  public final Object getItem(int position)
  {
    // Returns no item object; getView builds rows from activity.records by position instead.
    return null;
  }
  
  public final long getItemId(int position)
  {
    return position;
  }
  
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    View view;
    InterceptCallRecordViewHolder holder;
    // A new row inflates the layout, looks up its four views once and keeps them in the holder
    // tag. The checkbox starts hidden and non-focusable, so the row itself still receives list
    // item clicks.
    if (convertView == null)
    {
      holder = new InterceptCallRecordViewHolder(this);
      view = this.inflater.inflate(R.layout.interceptcallrecord_listitem, parent, false);
      holder.nameView = (TextView)view.findViewById(R.id.interceptcallrecord_name_tv);
      holder.telView = (TextView)view.findViewById(R.id.interceptcallrecord_tel_tv);
      holder.timeView = (TextView)view.findViewById(R.id.interceptcallrecord_time_tv);
      holder.checkBox = (CheckBox)view.findViewById(R.id.interceptcallrecord_checkbox);
      holder.checkBox.setVisibility(View.GONE);
      holder.checkBox.setFocusable(false);
      view.setTag(holder);
    }
    else
    {
    	view = convertView;
      holder = (InterceptCallRecordViewHolder)view.getTag();
    }
    if (holder != null)
    {
      InterceptCallHolder item = this.activity.records.get(position);
      // show the contact name with the number below, or only the number
      if ((item.info.name != null) && (!item.info.name.equals("")))
      {
        holder.nameView.setText(item.info.name);
        holder.telView.setText(item.info.number);
      }
      else
      {
        // The number moves to the top line and the second line is cleared, so a recycled row shows
        // no stale number.
        holder.nameView.setText(item.info.number);
        holder.telView.setText("");
      }
      holder.timeView.setText(SmsHelper.formatDateSmart(item.info.date));
      // The checkbox is reset on every bind because rows are reused. In batch mode it shows the
      // record's checked flag and carries its position as a tag for InterceptCallCheckListener;
      // otherwise it is hidden again.
      if (this.activity.batchMode)
      {
        holder.checkBox.setVisibility(View.VISIBLE);
        holder.checkBox.setText("");
        holder.checkBox.setChecked(item.checked);
        holder.checkBox.setTag(position);
        holder.checkBox.setOnClickListener(new InterceptCallCheckListener(this));
      }
      else
      {
        holder.checkBox.setVisibility(View.GONE);
      }
    }
    return view;
  }
}
