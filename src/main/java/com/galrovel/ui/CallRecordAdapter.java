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
import com.galrovel.util.SmsHelper;

/**
 * List adapter over the activity's items; getCount and getView both read that list by position, so
 * the two must see the same list.
 */
final class CallRecordAdapter extends BaseAdapter {
    final ChooseCallRecordActivity activity;
    private Context context;
    private LayoutInflater inflater;

    public CallRecordAdapter(ChooseCallRecordActivity activity,
	    Context context) {
	this.activity = activity;
	this.context = context;
	this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
	return this.activity.items.size();
    }

    /**
     * Returns null rather than a record; rows are bound from the activity's items directly.
     */
    @Override
    public final Object getItem(int position) {
	return null;
    }

    @Override
    public final long getItemId(int position) {
	return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup group) {
	CallRecordViewHolder holder;
	// Rows are recycled. Views are looked up only when a row is first inflated, and later binds
	// find them again through the view tag.
	if (view == null) {
	    holder = new CallRecordViewHolder(this);

	    view = this.inflater.inflate(R.layout.choosecallrecord_listitem,
		    group, false);
	    holder.nameText = (TextView) view
		    .findViewById(R.id.choosecallrecord_name_tv);
	    holder.numberText = (TextView) view
		    .findViewById(R.id.choosecallrecord_tel_tv);
	    holder.dateText = (TextView) view
		    .findViewById(R.id.choosecallrecord_time_tv);
	    holder.durationText = (TextView) view
		    .findViewById(R.id.choosecallrecord_timelong_tv);
	    holder.icon = (ImageView) view
		    .findViewById(R.id.choosecallrecord_state_iv);
	    holder.checkBox = (CheckBox) view
		    .findViewById(R.id.choosecallrecord_checkbox);
	    holder.checkBox.setVisibility(View.VISIBLE);
	    // Not focusable, so a tap on the row still reaches the list instead of stopping at the
	    // box.
	    holder.checkBox.setFocusable(false);

	    view.setTag(holder);
	} else {
	    holder = (CallRecordViewHolder) view.getTag();
	}
	if (holder != null) {
	    CallRecordSelection selection = this.activity.items.get(position);
	    // With no name, the number moves to the first line and the second line is blanked, so a
	    // recycled row never keeps an old number.
	    if (selection.callRecord.name != null
		    && !selection.callRecord.name.equals("")) {
		holder.nameText.setText(selection.callRecord.name);
		holder.numberText.setText(selection.callRecord.number);
	    } else {
		holder.nameText.setText(selection.callRecord.number);
		holder.numberText.setText("");
	    }

	    holder.dateText.setText(SmsHelper
		    .formatDateSmart(selection.callRecord.date));
	    holder.durationText.setText(selection.callRecord.duration);

	    // Types 0, 1 and 2 pick the missed, incoming and outgoing icons; any other value clears
	    // the image.
	    if (selection.callRecord.type == 0) {
		holder.icon
			.setImageResource(R.drawable.ic_list_missed_call);
	    } else if (selection.callRecord.type == 1) {
		holder.icon
			.setImageResource(R.drawable.ic_list_incoming_call);
	    } else if (selection.callRecord.type == 2) {
		holder.icon
			.setImageResource(R.drawable.ic_list_outgoing_call);
	    } else {
		holder.icon.setImageResource(0);
	    }

	    holder.checkBox.setText("");
	    holder.checkBox.setChecked(selection.selected);
	    // The tag is reset on every bind because a recycled box moves to a new position.
	    holder.checkBox.setTag(position);

	    holder.checkBox.setOnClickListener(new CheckToggleClickListener(
		    this));
	}
	return view;
    }
}
