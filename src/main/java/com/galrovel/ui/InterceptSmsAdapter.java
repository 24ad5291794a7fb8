/*
 * Backs the intercepted-SMS list with the activity's records list, which is read on every call, so
 * the count and rows follow whatever the activity holds. getView inflates a row only when no
 * recycled view is given. It caches the row's views in a holder stored as the view tag, then
 * rebinds that holder for the requested position. In batch mode each row shows a check box bound
 * to the record's selected flag.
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
import com.galrovel.util.SmsHelper;

final class InterceptSmsAdapter extends BaseAdapter {
    final InterceptSmsActivity activity;

    private LayoutInflater inflater;

    private Context context;

    public InterceptSmsAdapter(InterceptSmsActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return activity.records.size();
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
        InterceptSmsViewHolder holder = null;
        // A null convertView means there is no row to recycle. The layout is inflated against the
        // parent without attaching it, and its child views are looked up once.
        if (convertView == null) {
            holder = new InterceptSmsViewHolder(this);
            convertView = inflater.inflate(R.layout.interceptsms_listitem,
                    parent, false);
            holder.stateIcon = (ImageView)
                    convertView.findViewById(R.id.interceptsms_state_iv);
            holder.nameView = (TextView)
                    convertView.findViewById(R.id.interceptsms_name_tv);
            holder.smsView = (TextView)
                    convertView.findViewById(R.id.interceptsms_sms_tv);
            holder.timeView = (TextView)
                    convertView.findViewById(R.id.interceptsms_time_tv);
            holder.checkBox = (CheckBox)
                    convertView.findViewById(R.id.interceptsms_checkbox);
            holder.checkBox.setVisibility(View.GONE);
            // Keeping the check box unfocusable stops it from taking focus away from the list row
            // itself.
            holder.checkBox.setFocusable(false);
            convertView.setTag(holder);
        } else {
            holder = (InterceptSmsViewHolder) convertView.getTag();
        }

        if (holder != null) {
            InterceptSmsState interceptSms = activity.records.get(position);

            // 无联系人名称时显示号码
            if (interceptSms.sms.name == null
                    || interceptSms.sms.name.equals("")) {
                holder.nameView.setText(interceptSms.sms.address);
            } else {
                holder.nameView.setText(interceptSms.sms.name);
            }

            holder.timeView.setText(
                    SmsHelper.formatDateSmart(interceptSms.sms.date));
            holder.smsView.setText(interceptSms.sms.body);

            // 批量模式
            if (activity.batchMode) {
                // The box is reset on every bind because a recycled row keeps the previous
                // record's check state, tag and visibility.
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setText("");
                holder.checkBox.setChecked(interceptSms.selected);
                holder.checkBox.setTag(position);
                holder.checkBox.setOnClickListener(
                        new ToggleCheckListener(this));

            } else {
                // The box is hidden again here because a recycled row may have been made visible
                // while batch mode was on.
                holder.checkBox.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

}
