package com.galrovel.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galrovel.R;

/**
 * Lists the activity's ringtones, each with a checkbox that is checked at selectedPosition.
 */
final class RingListAdapter extends BaseAdapter {
	final ChooseRingActivity activity;
	private LayoutInflater inflater;

	RingListAdapter(ChooseRingActivity activity, Context context) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		return activity.ringtones.size();
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		RingViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.choosering_listitem, parent, false);
			holder = new RingViewHolder(this);
			holder.nameView = (TextView) convertView.findViewById(R.id.choosering_listitem_name_tv);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.choosering_listitem_checkbox);
			// Not focusable, so a tap on the row still reaches the list.
			holder.checkBox.setFocusable(false);
			convertView.setTag(holder);
		} else {
			holder = (RingViewHolder) convertView.getTag();
		}
		RingItem item = (RingItem) activity.ringtones.get(position);
		holder.nameView.setText(item.ringTitle);
		holder.checkBox.setTag(position);
		holder.checkBox.setChecked(position == activity.selectedPosition);
		// The box of the chosen row is the one ChooseRingClickListener unchecks on the next choice.
		if (position == activity.selectedPosition) {
			activity.checkBox = holder.checkBox;
		}
		holder.checkBox.setOnClickListener(new ChooseRingClickListener(this));
		return convertView;
	}
}
