/*
 * Feeds the whitelist contacts list from activity.items, binding each row's name, one of the
 * contact's numbers, two icons and an optional check box. Rows are inflated once and recycled
 * through a WhiteContactsItemHolder kept as the view's tag. The icons depend on the contact's
 * usedFlag and on activity.type. The check box appears only while activity.inBatchMode is on, and
 * then carries its row position and a WhiteContactToggleListener.
 */
package com.galrovel.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrovel.R;

final class WhiteContactsAdapter extends BaseAdapter {
  private Context context;

  private LayoutInflater inflater;
	
	final WhiteContactsActivity activity;

	public WhiteContactsAdapter(WhiteContactsActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
        this.inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		return activity.items.size();
	}

	@Override
	public final Object getItem(int position) {
		// No item object is exposed, so callers read rows from activity.items by position, as
		// getView does.
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		WhiteContactsItemHolder holder;
        if (convertView == null) {
            holder = new WhiteContactsItemHolder(this);
            convertView = inflater.inflate(R.layout.interceptcontacts_listitem, parent, false);
            holder.contentView = (TextView) convertView.findViewById(R.id.interceptcontacts_name_tv);
            holder.numberView = (TextView) convertView.findViewById(R.id.interceptcontacts_tel_tv);
            holder.smsIcon = (ImageView) convertView.findViewById(R.id.interceptcontacts_sms_iv);
            holder.callIcon = (ImageView) convertView.findViewById(R.id.interceptcontacts_call_iv);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.interceptcontacts_checkbox);
            // A freshly inflated row starts with its check box hidden and unfocusable; the bind
            // step below shows it in batch mode, and keeping it unfocusable stops it taking focus
            // from the row.
            holder.checkBox.setVisibility(View.GONE);
            holder.checkBox.setFocusable(false);
            convertView.setTag(holder);
        } else {
            holder = (WhiteContactsItemHolder) convertView.getTag();
        }

        if (holder != null) {
        	WhiteContactItem whiteItem = activity.items.get(position);

            // A null or empty name shows the activity's unnamedLabel instead.
            if ((whiteItem.contact.name == null) || (whiteItem.contact.name.equals(""))) {
                holder.contentView.setText(activity.unnamedLabel);
            } else {
                holder.contentView.setText(whiteItem.contact.name);
            }
            
            // The item's type picks which of the contact's numbers this row shows and must be a
            // valid index into numbers.
            holder.numberView.setText(whiteItem.contact.numbers[whiteItem.type]);
            // usedFlag 0 shows both icons normal, 1 the SMS icon pressed, 2 the call icon pressed.
            // type 1 uses the white set of icons and any other value uses the indicator set.
            if (whiteItem.contact.usedFlag == 0) {
            	// Example: usedFlag 1 with activity.type 1 shows the white SMS pressed icon next
            	// to the white call normal icon.
            	if(activity.type==1){
	           		holder.smsIcon.setImageResource(R.drawable.list_sms_white_normal);
	           		holder.callIcon.setImageResource(R.drawable.list_call_white_normal);
            	}else{
	           		holder.smsIcon.setImageResource(R.drawable.list_sms_indicator_normal);
	           		holder.callIcon.setImageResource(R.drawable.list_call_indicator_normal);
            	}              
            }
            else if(whiteItem.contact.usedFlag == 1){
	            if(activity.type==1){
		           	holder.smsIcon.setImageResource(R.drawable.list_sms_white_pressed);
		           	holder.callIcon.setImageResource(R.drawable.list_call_white_normal);
	            }else{
	           		holder.smsIcon.setImageResource(R.drawable.list_sms_indicator_pressed);
	           		holder.callIcon.setImageResource(R.drawable.list_call_indicator_normal);
	            }
            }
            else if(whiteItem.contact.usedFlag == 2){
            	if(activity.type==1){
		           	holder.smsIcon.setImageResource(R.drawable.list_sms_white_normal);
		           	holder.callIcon.setImageResource(R.drawable.list_call_white_pressed);
            	}else{
	           		holder.smsIcon.setImageResource(R.drawable.list_sms_indicator_normal);
	           		holder.callIcon.setImageResource(R.drawable.list_call_indicator_pressed);
            	}           	
            }
            else{
            	// Any other usedFlag clears both icons, since resource id 0 sets no image.
            	holder.smsIcon.setImageResource(0);
            	holder.callIcon.setImageResource(0);
            }

            // The check box state is set on every bind, not only at inflation, because a recycled
            // row may have been bound in the other mode.
            if (activity.inBatchMode) {
                holder.checkBox.setVisibility(View.VISIBLE);
            	holder.checkBox.setText("");
                holder.checkBox.setChecked(whiteItem.selected);
                // The tag carries the row position for WhiteContactToggleListener. A new listener is
                // attached on each bind.
                holder.checkBox.setTag(position);
                holder.checkBox.setOnClickListener(new WhiteContactToggleListener(this));
            } else {
                // Outside batch mode the check box is hidden again, since a recycled row may still
                // show it from batch mode.
                holder.checkBox.setVisibility(View.GONE);
            }
    	}

    	return convertView;
	}
}
