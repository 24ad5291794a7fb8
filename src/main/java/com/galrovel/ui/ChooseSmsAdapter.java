/*
 * List adapter for the SMS picker. It draws each entry of the activity's smsItems as a row with a
 * title, a source, a formatted date and a selection checkbox. Rows are recycled through a
 * ChooseSmsViewHolder stored in the row's tag, so the findViewById lookups happen once per
 * inflated row. Each checkbox carries its row position as a tag and gets a ChooseSmsCheckListener
 * that flips the matching entry's selected flag. Selection therefore lives in the data list, not
 * in the views, and survives recycling.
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

final class ChooseSmsAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    
	@Override
	public final int getCount() {
		return activity.smsItems.size();
	}

	@Override
	public final Object getItem(int position) {
		// Returns null for every position; row data is read from activity.smsItems by index
		// instead.
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ChooseSmsViewHolder viewHolder = null;
		if (convertView == null)
		{
			viewHolder = new ChooseSmsViewHolder(this);
			convertView = inflater.inflate(R.layout.choosesms_listitem, parent, false);
			viewHolder.titleView = (TextView)convertView.findViewById(R.id.choosesms_name_tv);
			viewHolder.subtitleView = (TextView)convertView.findViewById(R.id.choosesms_summary_tv);
			viewHolder.timeView = (TextView)convertView.findViewById(R.id.choosesms_time_tv);
			viewHolder.checkBox = (CheckBox)convertView.findViewById(R.id.choosesms_checkbox);
			viewHolder.checkBox.setVisibility(View.VISIBLE);
			// An unfocusable checkbox leaves focus and item clicks to the list row itself.
			viewHolder.checkBox.setFocusable(false);
			convertView.setTag(viewHolder);
		}
		else
			viewHolder = (ChooseSmsViewHolder) convertView.getTag();
		
		if (viewHolder != null)
		{
			ChooseSmsState state = activity.smsItems.get(position);
			// Shows the content when there is any and falls back to the title otherwise. Appending
			// "" turns a null title into the text "null".
			if (state.entry.content == null || state.entry.content.equals(""))
				viewHolder.titleView.setText(state.entry.title + "");
			else
				viewHolder.titleView.setText(state.entry.content + "");
			viewHolder.subtitleView.setText(state.entry.source);
			viewHolder.timeView.setText(SmsHelper.formatDateTime(state.entry.date));
			viewHolder.checkBox.setText("");
			viewHolder.checkBox.setChecked(state.selected);
			// Set again on every bind because a recycled row may now show a different position.
			viewHolder.checkBox.setTag(position);
			viewHolder.checkBox.setOnClickListener(new ChooseSmsCheckListener(this));
		}
		
		return convertView;
	}

	public ChooseSmsAdapter(ChooseSmsActivity activity, Context context) {
		super();
		this.activity = activity;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	final ChooseSmsActivity activity;
}
