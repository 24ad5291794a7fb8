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
 * Adapter over the activity's contacts; each item shows the single phone number picked by its
 * numberIndex.
 */
final class VipContactsAdapter extends BaseAdapter {
    private Context context;
    final VipContactsActivity activity;
    private LayoutInflater inflater;

    public VipContactsAdapter(VipContactsActivity activity, Context context) {
	this.activity = activity;
	this.context = context;
	this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
	return this.activity.contacts.size();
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
    public final View getView(int position, View view, ViewGroup group) {

	VipContactsItemHolder holder;
	if (view == null) {
	    holder = new VipContactsItemHolder(this);

	    view = this.inflater
		    .inflate(R.layout.vipcontacts_listitem, group, false);
	    holder.contentView = (TextView) view
		    .findViewById(R.id.vipcontacts_name_tv);
	    holder.dateView = (TextView) view
		    .findViewById(R.id.vipcontacts_safeinfo_tv);
	    holder.titleView = (TextView) view
		    .findViewById(R.id.vipcontacts_phonenum_tv);
	    holder.stateView = (TextView) view
		    .findViewById(R.id.vipcontacts_dealmode_tv);
	    holder.checkBox = (CheckBox) view
		    .findViewById(R.id.vipcontacts_checkbox);

	    // The box and deal-mode text start hidden; the box is shown again at bind time when batch
	    // mode is on.
	    holder.checkBox.setVisibility(View.GONE);
	    holder.checkBox.setFocusable(false);
	    holder.stateView.setVisibility(View.GONE);

	    view.setTag(holder);
	} else {
	    holder = (VipContactsItemHolder) view.getTag();
	}

	if (holder != null) {
	    VipContactItem item = this.activity.contacts.get(position);
	    // Null or empty names fall back to the activity's unnamed label.
	    if (item.contact.name != null && !item.contact.name.equals("")) {
		holder.contentView.setText(item.contact.name);
	    } else {
		holder.contentView.setText(this.activity.unnamedLabel);
	    }

	    holder.titleView.setText(item.contact.numbers[item.numberIndex]);
	    // Out-of-range indexes fall back to entry 0. For example, index 5 with three labels shows
	    // the first label, so each array needs at least one entry.
	    if ((item.contact.usedFlag < this.activity.safeInfoItems.length)
		    && (item.contact.usedFlag >= 0)) {
		holder.dateView
			.setText(this.activity.safeInfoItems[item.contact.usedFlag]);
	    } else {
		holder.dateView.setText(this.activity.safeInfoItems[0]);
	    }

	    if ((item.contact.dealMode < this.activity.comingCallModes.length)
		    && (item.contact.dealMode >= 0)) {
		holder.stateView
			.setText(this.activity.comingCallModes[item.contact.dealMode]);
	    } else {
		holder.stateView.setText(this.activity.comingCallModes[0]);
	    }

	    // Visibility is set both ways on every bind because a recycled row may come from the other
	    // mode.
	    if (this.activity.inBatchMode) {
		holder.checkBox.setVisibility(View.VISIBLE);
		holder.checkBox.setText("");
		holder.checkBox.setChecked(item.checked);
		holder.checkBox.setTag(position);
		holder.checkBox
			.setOnClickListener(new CheckableItemClickListener(this));
	    } else {
		holder.checkBox.setVisibility(View.GONE);
	    }
	}
	return view;
    }
}
