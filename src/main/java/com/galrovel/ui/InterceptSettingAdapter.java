/*
 * Builds the intercept settings list from fixed positions, and getCount reports 4 rows. Each
 * position is either a non-clickable section header or a clickable two-line row with a right icon.
 * getItemViewType, getViewTypeCount and isEnabled share one position rule, so moving a header
 * means keeping getView's two switches in step. Row text comes from the activity's modeLabel and
 * name arrays indexed by modeIndex and callModeIndex.
 */
package com.galrovel.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrovel.R;

public final class InterceptSettingAdapter extends BaseAdapter
{
  private Context context;
  private LayoutInflater inflater;
  private InterceptSettingActivity settingActivity;
  
  public InterceptSettingAdapter(InterceptSettingActivity activity, Context context)
  {
    this.settingActivity = activity;
    this.context = context;
    this.inflater = LayoutInflater.from(context);
  }
  
  /**
   * Returning false makes the list ask isEnabled per position, so header rows are not clickable.
   */
  public final boolean areAllItemsEnabled()
  {
    return false;
  }
  
  public final int getCount()
  {
    // The list asks only for positions 0 to 3: a header, the mode row, a header and the call mode
    // row.
    return 4;
  }
  
  public final Object getItem(int position)
  {
    return null;
  }
  
  public final long getItemId(int position)
  {
    return position;
  }
  
  // 0: section header row, 1: two-line setting row
  public final int getItemViewType(int position)
  {
    // Positions 0, 2 and 6 are headers (type 0), and all others, such as 1 and 3, are setting rows
    // (type 1). Every value must stay below getViewTypeCount's 2.
    if ((position == 0) || (position == 2) || (position == 6))
    	return 0;
    else
    	return 1;
  }
  
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    View view;
    InterceptSettingViewHolder holder;
    int viewType = getItemViewType(position);
    // Inflates the header or two-line layout by view type. Because there are two view types, the
    // list hands back only a convertView of the same type, so the holder from its tag has the
    // matching fields set.
    if (convertView == null)
    {
      holder = new InterceptSettingViewHolder(this);
      if (viewType == 0)
      {
    	view = this.inflater.inflate(R.layout.hinttext_listitem, parent, false);
        holder.timeView = (TextView)view.findViewById(R.id.hinttext_listitem_tv);
      }
      else
      {
        view = this.inflater.inflate(R.layout.twoline_righticon_listitem, parent, false);
        holder.nameView = (TextView)view.findViewById(R.id.twolineicon_listitem_tv1);
        holder.numberView = (TextView)view.findViewById(R.id.twolineicon_listitem_tv2);
        holder.iconView = (ImageView)view.findViewById(R.id.twolineicon_listitem_iv);
      }
      view.setTag(holder);
    }
    else
    {
      view = convertView;
      holder = (InterceptSettingViewHolder)view.getTag();
    }
    // A header holder has only timeView set, and a setting row holder has only nameView,
    // numberView and iconView, so each branch touches just its own fields.
    if (holder != null)
      if (viewType == 0)
      {
        switch (position)
        {
        default:
          break;
        case 0:
          holder.timeView.setText(R.string.intercepsetting_mode);
          break;
        case 2:
          holder.timeView.setText(R.string.intercepsetting_callmode);
          break;
        case 6:
          holder.timeView.setText(R.string.intercepsetting_advanced);
          break;
        }
      }
      else
      {
        switch (position)
        {
        default:
          break;
        case 1:
          holder.nameView.setText(R.string.intercepsetting_choosemode);
          // The second line is the label followed by the current mode name; for example, modeIndex
          // 1 picks modeNames[1], and the index must lie within the array.
          holder.numberView.setText(this.settingActivity.modeLabel + this.settingActivity.modeNames[this.settingActivity.modeIndex]);
          break;
        case 3:
          holder.nameView.setText(R.string.intercepsetting_callmode);
          // Same pattern for the call mode using callModeNames[callModeIndex]; as the last case,
          // it needs no break.
          holder.numberView.setText(this.settingActivity.modeLabel + this.settingActivity.callModeNames[this.settingActivity.callModeIndex]);
        }
      }
    return view;
  }
  
  public final int getViewTypeCount()
  {
    return 2;
  }
  
  public final boolean isEnabled(int position)
  {
    // Headers (type 0) are disabled so the list ignores taps on them, while every setting row is
    // enabled.
    if (getItemViewType(position) != 0)
    	return true;
    else
    	return false;
  }
}
