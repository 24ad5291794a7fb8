/*
 * Feeds the contact chooser list from activity.items, binding each row's name, number and check
 * box state. Rows are inflated once and recycled through a CheckBoxViewHolder stored as the view's
 * tag. When the activity's requestCode is 3, the check box is hidden. Each check box carries its
 * row position as a tag and a ContactToggleListener for clicks.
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

final class ChooseContactsAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	
	final ChooseContactsActivity activity;
		
	public ChooseContactsAdapter(ChooseContactsActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}
		
	@Override
	public final int getCount() {
		return activity.items.size();
	}
	
	@Override
	public final Object getItem(int position) {
		// No item object is exposed, so rows are read from activity.items by position, as getView
		// does.
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		CheckBoxViewHolder h;
		if(convertView==null){
			h = new CheckBoxViewHolder(this);
			convertView = inflater.inflate(R.layout.choosecontact_listitem,
		                        parent, false);

			h.titleView = (TextView) convertView.findViewById(R.id.choosecontact_listitem_name);
			h.summaryView = (TextView) convertView.findViewById(R.id.choosecontact_listitem_tel);
			h.checkBox = (CheckBox) convertView.findViewById(R.id.choosecontact_listitem_checkbox);
			// The check box is unfocusable in both modes so it does not take focus from the list
			// row.
			if(activity.requestCode==3){
				h.checkBox.setVisibility(View.GONE);
				h.checkBox.setFocusable(false);
			}else{
				h.checkBox.setVisibility(View.VISIBLE);
				h.checkBox.setFocusable(false);
			}

			convertView.setTag(h);
		} else { 
			h = (CheckBoxViewHolder) convertView.getTag();
	    }
	    
	    if (h != null) { 
	    	ChooseContactsItem item = (ChooseContactsItem) activity.items.get(position);
			h.titleView.setText(item.name);
			h.summaryView.setText(item.number);
			h.checkBox.setText("");
			h.checkBox.setChecked( item.selected );
			// The position tag is refreshed on every bind because a recycled view may now stand
			// for a different row.
			h.checkBox.setTag(position);
			h.checkBox.setOnClickListener(new ContactToggleListener(this));
		}
	    
		return convertView;
	}

}
