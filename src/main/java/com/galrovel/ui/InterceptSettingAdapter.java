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
  
  public InterceptSettingAdapter(InterceptSettingActivity paramInterceptSettingActivity, Context paramContext)
  {
    this.settingActivity = paramInterceptSettingActivity;
    this.context = paramContext;
    this.inflater = LayoutInflater.from(paramContext);
  }
  
  public final boolean areAllItemsEnabled()
  {
    return false;
  }
  
  public final int getCount()
  {
    return 4;
  }
  
  public final Object getItem(int paramInt)
  {
    return null;
  }
  
  public final long getItemId(int paramInt)
  {
    return paramInt;
  }
  
  // 0: section header row, 1: two-line setting row
  public final int getItemViewType(int paramInt)
  {
    if ((paramInt == 0) || (paramInt == 2) || (paramInt == 6))
    	return 0;
    else
    	return 1;
  }
  
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    View localView;
    InterceptSettingViewHolder localListItemHolder3;
    int i = getItemViewType(paramInt);
    if (paramView == null)
    {
      localListItemHolder3 = new InterceptSettingViewHolder(this);
      if (i == 0)
      {
    	localView = this.inflater.inflate(R.layout.hinttext_listitem, paramViewGroup, false);
        localListItemHolder3.timeView = ((TextView)localView.findViewById(R.id.hinttext_listitem_tv));
      }
      else
      {
        localView = this.inflater.inflate(R.layout.twoline_righticon_listitem, paramViewGroup, false);
        localListItemHolder3.nameView = ((TextView)localView.findViewById(R.id.twolineicon_listitem_tv1));
        localListItemHolder3.numberView = ((TextView)localView.findViewById(R.id.twolineicon_listitem_tv2));
        localListItemHolder3.iconView = ((ImageView)localView.findViewById(R.id.twolineicon_listitem_iv));
      }
      localView.setTag(localListItemHolder3);
    }
    else
    {
      localView = paramView;
      localListItemHolder3 = (InterceptSettingViewHolder)localView.getTag();
    }
    if (localListItemHolder3 != null)
      if (i == 0)
      {
        switch (paramInt)
        {
        default:
          break;
        case 0:
          localListItemHolder3.timeView.setText(R.string.intercepsetting_mode);
          break;
        case 2:
          localListItemHolder3.timeView.setText(R.string.intercepsetting_callmode);
          break;
        case 6:
          localListItemHolder3.timeView.setText(R.string.intercepsetting_advanced);
          break;
        }
      }
      else
      {
        switch (paramInt)
        {
        default:
          break;
        case 1:
          localListItemHolder3.nameView.setText(R.string.intercepsetting_choosemode);
          localListItemHolder3.numberView.setText(new StringBuilder(String.valueOf(this.settingActivity.modeLabel)).append(this.settingActivity.modeNames[this.settingActivity.modeIndex]).toString());
          break;
        case 3:
          localListItemHolder3.nameView.setText(R.string.intercepsetting_callmode);
          localListItemHolder3.numberView.setText(new StringBuilder(String.valueOf(this.settingActivity.modeLabel)).append(this.settingActivity.callModeNames[this.settingActivity.callModeIndex]).toString());
        }
      }
    return localView;
  }
  
  public final int getViewTypeCount()
  {
    return 2;
  }
  
  public final boolean isEnabled(int paramInt)
  {
    if (getItemViewType(paramInt) != 0)
    	return true;
    else
    	return false;
  }
}
