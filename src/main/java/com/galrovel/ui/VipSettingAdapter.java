/*
 * Builds a fixed nine-row settings list for VipSettingActivity. Rows 0 and 4 are disabled section
 * headers, and rows 1 to 3 and 5 to 8 are two-line options with a right-hand icon. Every call to
 * getView reads each option's text live from the activity's settings object and mode fields, so
 * refreshing the list picks up changes. When notifyMode is 1, rows 6 to 8 show no icon.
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

public final class VipSettingAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private VipSettingActivity activity;
	
	public VipSettingAdapter(VipSettingActivity vipSettingActivity, Context context){
		this.activity = vipSettingActivity;
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Returning false tells the list that some rows are disabled, so isEnabled is checked for
		// each row.
		return false;
	}

	@Override
	public int getCount() {
		// The count is fixed; positions 0 to 8 are hard-coded in both getItemViewType and getView,
		// so adding a row means updating both.
		return 9;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public boolean isEnabled(int position) {
		// Headers (type 0) cannot be clicked or selected; every other row can.
		return getItemViewType(position) != 0;
	}
	
	@Override
	public int getItemViewType(int position) {
		if(position == 0 || position == 4){// section header
			return 0;
		}else{
			return 1;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		VipSettingViewHolder holder;
		if(convertView == null){
			holder = new VipSettingViewHolder(this);
			if(type == 0){// section header
				convertView = mInflater.inflate(R.layout.hinttext_listitem,
						parent, false);
				// Header rows fill only timeView and leave the other fields null, so each branch
				// below uses only the fields of its own type.
				holder.timeView = (TextView)convertView.findViewById(R.id.hinttext_listitem_tv);	
			}else{
				convertView = mInflater.inflate(R.layout.twoline_righticon_listitem,
						parent, false);
				holder.titleView = (TextView)convertView.findViewById(R.id.twolineicon_listitem_tv1);
				holder.summaryView = (TextView)convertView.findViewById(R.id.twolineicon_listitem_tv2);
				holder.iconView = (ImageView)convertView.findViewById(R.id.twolineicon_listitem_iv);
			}
			convertView.setTag(holder);
		}else{
			holder = (VipSettingViewHolder)convertView.getTag();
		}
		if(holder != null){
			if(type == 0){
				if(position == 0){
					holder.timeView.setText(R.string.vipsetting_safesetting);
				}else if(position == 4){
					holder.timeView.setText(R.string.vipsetting_notify);
				}
			}else{
				switch(position){
				case 1:
					holder.titleView.setText(R.string.vipsetting_pswdsetting);
					holder.summaryView.setText(R.string.vipsetting_pswdsettinghint);
					holder.iconView.setImageResource(R.drawable.click_show);
					break;
					
				case 2:
					// With a saved non-empty address the row offers to change it, otherwise to set
					// one; null counts as no address.
					String email = activity.settings.getVipSafeEmail();
					if(email != null && !email.equals("")){
						holder.titleView.setText(R.string.system_changgeemail);
						holder.summaryView.setText(R.string.system_changgeemail_hint);
					}else{
						holder.titleView.setText(R.string.vipsetting_email);
						holder.summaryView.setText(R.string.vipsetting_email_hint);
					}
					holder.iconView.setImageResource(R.drawable.click_show);
					break;
					
				case 3:
					holder.titleView.setText(R.string.vipsetting_centershow);
					holder.summaryView.setText(activity.settings.getVipName());
					holder.iconView.setImageResource(R.drawable.click_show);
					break;
					
				case 5:
					holder.titleView.setText(R.string.vipsetting_notifysetting);
					// notifyMode indexes notifyModes directly, so it must stay within the array's
					// range or the lookup throws.
					holder.summaryView.setText(activity.modeLabel+activity.notifyModes[activity.notifyMode]);
					holder.iconView.setImageResource(R.drawable.click_show);
					break;
					
				case 6:
					holder.titleView.setText(R.string.vipsetting_notifytextsetting);
					holder.summaryView.setText(R.string.vipsetting_notifytextsetting_hint);
					// Mode 1 keeps the generic hint and hides the icon; any other mode shows the
					// saved notify text as the summary.
					if(activity.notifyMode == 1){
						holder.iconView.setImageResource(0);
					}else{
						holder.summaryView.setText(activity.settings.getVipNotifyText());
						holder.iconView.setImageResource(R.drawable.click_show);
					}
					break;
					
				case 7:
					holder.titleView.setText(R.string.vipsetting_smsringsetting);
					String name = activity.settings.getVipRingName();
					// Unlike the email row, there is no null check, so getVipRingName must return
					// a string; an empty name shows the click hint.
					if(!name.equals("")){
						holder.summaryView.setText(name);
					}else{
						holder.summaryView.setText(R.string.vipsetting_clicksettinghint);
					}
					if(activity.notifyMode == 1){
						holder.iconView.setImageResource(0);
					}else{
						holder.iconView.setImageResource(R.drawable.click_show);
					}
						
					break;
					
				case 8:
					holder.titleView.setText(R.string.vipsetting_vibrationsetting);
					// Uses the same labelling as row 5, indexing vibrationModes by vibrationMode.
					holder.summaryView.setText(activity.modeLabel+activity.vibrationModes[activity.vibrationMode]);
					if(activity.notifyMode == 1){
						holder.iconView.setImageResource(0);
					}else{
						holder.iconView.setImageResource(R.drawable.click_show);
					}
					break;
				}
				
			}
		}
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		// Matches the two view types, header 0 and option 1.
		return 2;
	}
}
