/*
 * Supplies a fixed three-row list for choosing what to back up or restore: system, VIP and
 * white-list rows. Each row's title uses backup wording when the activity's backupType is 0 or 2
 * and restore wording for any other value. The hint and icon of a row are the same in both cases.
 * Row views are recycled through a holder kept as the view's tag. Each checkbox reads its state
 * from the activity's selected array, so that array needs at least three entries.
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

final class BackUpItemAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	final ChooseBackUpItemActivity activity;

	public BackUpItemAdapter(ChooseBackUpItemActivity activity,
			Context context) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * The row count is fixed at three and does not depend on any data held by the activity.
	 */
	public final int getCount() {
		return 3;
	}

	/**
	 * Rows are not backed by objects; getView builds each row from its position alone, so this
	 * returns null.
	 */
	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		BackUpListItemHolder holder = null;

		if (convertView == null) {
			holder = new BackUpListItemHolder(
					this);
			convertView = inflater.inflate(
					R.layout.backup_list_item, parent, false);
			holder.titleView = ((TextView) convertView
					.findViewById(R.id.backup_listitem_name_tv));
			holder.summaryView = ((TextView) convertView
					.findViewById(R.id.backup_listitem_hint_tv));
			holder.iconView = ((ImageView) convertView
					.findViewById(R.id.backup_listitem_iv));
			holder.checkBox = ((CheckBox) convertView
					.findViewById(R.id.backup_listitem_checkbox));
			// A focusable checkbox inside a list row would take focus from the row, so focus is
			// turned off here.
			holder.checkBox.setFocusable(false);
			// The holder is stored as the tag so that a recycled row skips the findViewById
			// lookups when it is bound again.
			convertView.setTag(holder);
		} else {
			holder = (BackUpListItemHolder) convertView
					.getTag();
		}
		if (holder != null) {
			switch (position) {
			case 0:
				if (activity.backupType == 0
						|| activity.backupType == 2) {
					holder.titleView
							.setText(R.string.backup_backup_system);
				} else {
					holder.titleView
							.setText(R.string.backup_restore_system);
				}
				holder.summaryView
						.setText(R.string.backup_backup_system_hint);
				holder.iconView
						.setImageResource(R.drawable.list_backup_system);
				break;
			case 1:
				if (activity.backupType == 0
						|| activity.backupType == 2) {
					holder.titleView
							.setText(R.string.backup_backup_vip);
				} else {
					holder.titleView
							.setText(R.string.backup_restore_vip);
				}
				holder.summaryView
						.setText(R.string.backup_backup_vip_hint);
				holder.iconView
						.setImageResource(R.drawable.list_backup_vip);
				break;
			case 2:
				if (activity.backupType == 0
						|| activity.backupType == 2) {
					holder.titleView
							.setText(R.string.backup_backup_white);
				} else {
					holder.titleView
							.setText(R.string.backup_restore_white);
				}
				holder.summaryView
						.setText(R.string.backup_backup_white_hint);
				holder.iconView
						.setImageResource(R.drawable.list_backup_white);
				break;
			// A position outside 0 to 2 returns the view without touching its checkbox.
			default:
				return convertView;
			}

			holder.checkBox.setText("");
			holder.checkBox
					.setChecked(activity.selected[position]);
			// The row index is stored as the checkbox's tag so the listener created below can tell
			// which selected entry was clicked.
			holder.checkBox.setTag(Integer.valueOf(position));
			holder.checkBox
					.setOnClickListener(new BackUpItemCheckListener(
							this));
		}

		return convertView;
	}

}
