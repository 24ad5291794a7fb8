/*
 * Builds the rows of an SMS conversation from SmsViewActivity.messages, using two row layouts: one
 * for received messages and one for sent messages with a status icon. getItemViewType picks the
 * layout from the message type. getView inflates that layout only for a new view, caches its child
 * views in a TextImageViewHolder tag, then fills in the text, date and icon. The list is read live
 * from the activity, so the activity must call notifyDataSetChanged after changing it.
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
import com.galrovel.model.SmsMessage2;
import com.galrovel.util.SmsHelper;

public final class SmsViewAdapter extends BaseAdapter {

  private Context context;
  private SmsViewActivity activity;
  private LayoutInflater inflater;

  public SmsViewAdapter(SmsViewActivity activity, Context context) {
    this.activity = activity;
    this.context = context;
    this.inflater = LayoutInflater.from(context);
  }

  @Override
  public int getCount() {
    // Reads the activity's list on each call; no copy is kept here.
    return activity.messages.size();
  }

  @Override
  public Object getItem(int position) {
    // Returns null for every position, so callers must read messages themselves; getView does so
    // by position.
    return null;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public int getItemViewType(int position) {
    SmsMessage2 msg = (SmsMessage2) activity.messages.get(position);
    // Types 3, 6 and 7 use the sent layout (1); every other type, and a null entry, uses the
    // received layout (0). For example, type 6 gives 1 and type 2 gives 0.
    return (msg != null && (msg.type == 3 || msg.type == 6 || msg.type == 7))
           ? 1
           : 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    int type = getItemViewType(position);
    TextImageViewHolder viewHolder;
    if (convertView == null) {
      // Because getViewTypeCount is 2, a recycled convertView always comes from the same view
      // type, so its tagged holder matches the layout.
      viewHolder = new TextImageViewHolder(this);
      if (type == 0) {
        // msg from contact
        convertView =
            this.inflater.inflate(R.layout.sms_listitem_from, parent, false);
        viewHolder.titleView =
            (TextView) convertView.findViewById(R.id.sms_listitem_from_content_tv);
        viewHolder.summaryView =
            (TextView) convertView.findViewById(R.id.sms_listitem_from_date_tv);
      } else {
        // msg from user
        convertView =
            this.inflater.inflate(R.layout.sms_listitem_to, parent, false);
        viewHolder.titleView =
            (TextView) convertView.findViewById(R.id.sms_listitem_to_content_tv);
        viewHolder.summaryView =
            (TextView) convertView.findViewById(R.id.sms_listitem_to_date_tv);
        // Only the sent layout has an icon; in received rows iconView stays null, which is why it
        // is touched only when type is 1.
        viewHolder.iconView =
            (ImageView) convertView.findViewById(R.id.sms_listitem_to_img_iv);
      }
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (TextImageViewHolder) convertView.getTag();
    }

    if (viewHolder != null) {
      // setup title
      SmsMessage2 msg = (SmsMessage2) activity.messages.get(position);
      if (msg != null) {
        viewHolder.titleView.setText(msg.body);

        // setup summary
        viewHolder.summaryView.setText(SmsHelper.formatDateSmart(msg.date));

        // for msg sent by user
        if (type == 1) {
          // Type 6 shows the sending icon and type 7 the failed icon; type 3 clears it with
          // resource 0 so that a recycled row does not keep an old icon.
          if (msg.type == 6) {
            viewHolder.iconView.setImageResource(R.drawable.msg_state_sending);
          }
          else if (msg.type == 7) {
            viewHolder.iconView.setImageResource(R.drawable.msg_state_failed);
          }
          else {
            // msg.type == 3
            viewHolder.iconView.setImageResource(0);
          }
        }
      }
    }

    return convertView;
  }

  @Override
  public int getViewTypeCount() {
    // Must match the two values getItemViewType can return, 0 and 1.
    return 2;
  }
}
