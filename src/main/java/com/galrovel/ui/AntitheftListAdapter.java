/*
 * Drives a fixed eleven-row settings list for the antitheft screen: rows 0 and 5 are unclickable
 * section headers, and the others are two-line rows with a left icon and a right state icon.
 * getView reads the owning activity's mode fields (functionMode, remoteBackupMode, remoteLockMode,
 * remoteRingMode, simLockMode) and its antitheftManager each time a row is bound, so changes show
 * only when rows are bound again. Row layouts are recycled per view type through an
 * AntitheftViewHolder stored in the view tag.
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

/* 防盗列表适配器处理类 */
public final class AntitheftListAdapter extends BaseAdapter {

    private AntitheftActivity activity;

    // 视图载入器声明
    private LayoutInflater inflater;

    // 保存上下文信息
    private Context context;

    // 构造函数，初始化对象的成员变量
    public AntitheftListAdapter(AntitheftActivity activity, Context context) {
	// 初始化主Activity引用
	this.activity = activity;
	// 初始化视图载入对象
	this.context = context;
	this.inflater = LayoutInflater.from(context);
    }

    /* 获取列表项目总条数 */
    public int getCount() {
	// The count is fixed and must match the positions handled in getView: 0 to 10, with headers at
	// 0 and 5.
	return 11;
    }

    /**
     * Returning false makes the list ask isEnabled for each position, which is how the two header
     * rows become unclickable.
     */
    @Override
    public boolean areAllItemsEnabled() {
	// 设置为false，提示项不可点击
	return false;
    }

    /* 当有多种列表项目结构时，需重写此方法，为0时显示标题Item，为1时显示描述式ListItem */
    @Override
    public int getViewTypeCount() {
	// Two types let the list recycle header and content rows separately, so a convertView always
	// has the layout its type expects; getItemViewType must return only 0 or 1.
	return 2;
    }

    /* 根据项目栏的位置返回项目栏类型 */
    @Override
    public int getItemViewType(int position) {
	// For example, position 5 yields 0 (header) and position 6 yields 1 (content).
	if ((position == 0) || (position == 5)) {
	    // 返回0为标题Item的显示项目
	    return 0;
	} else {
	    // 返回1为描述式ListItem的显示项目
	    return 1;
	}
    }

    /* 是否可选中 */
    @Override
    public boolean isEnabled(int position) {
	// 标题Item不可点击
	return (getItemViewType(position) != 0);
    }

    /* 根据position获得item */
    public Object getItem(int position) {
	// No data object backs the rows; their content comes from the activity and from resources in
	// getView.
	return null;
    }

    /* 根据position获得id */
    public long getItemId(int position) {
	return position;
    }

    /* 进行View的加载或Tag指定 */
    public View getView(final int position, View convertView, final ViewGroup parent) {

	// 定义填充显示的视图内容，填充已经设计好的布局内容
	View lytView;

	int viewType = getItemViewType(position);

	// 定义 ViewHolder 声明，辅助使用convertView中的Tag存放各子视图
	AntitheftViewHolder holder;

	/*
	 * 对ListItem视图进行加载或制定Tag
	 */
	if (convertView == null) {

	    // 创建视图持有对象
	    holder = new AntitheftViewHolder(this);

	    // Header rows inflate hinttext_listitem and use only headerView. Other rows use the two-line
	    // icon layout, with the right icon made visible.
	    if (viewType == 0) {

		// 填充标题式ListItem
		lytView = inflater.inflate(R.layout.hinttext_listitem, parent, false);
		// 从LayoutView中查找各组件并进行赋值
		holder.headerView = (TextView) lytView.findViewById(R.id.hinttext_listitem_tv);

	    } else {

		// 填充ListItem的活动布局和视图对象，左侧带图标的两行描述式Item
		lytView = inflater.inflate(R.layout.twoline_lefticon_listitem, parent, false);
		// 从LayoutView中查找各组件并进行赋值
		holder.titleView = (TextView) lytView.findViewById(R.id.twolineicon_left_listitem_tv1);
		holder.summaryView = (TextView) lytView.findViewById(R.id.twolineicon_left_listitem_tv2);
		holder.firstIcon = (ImageView) lytView.findViewById(R.id.twolineicon_left_listitem_iv);

		holder.secondIcon = (ImageView) lytView.findViewById(R.id.twolineicon_left_listitem_right_iv);
		holder.secondIcon.setVisibility(View.VISIBLE);
	    }

	    // 将视图持有对象存放到视图的Tag中
	    lytView.setTag(holder);
	} else {

	    // 将历史视图对象（布局显示视图中子视图对象引用）保存到holder中
	    lytView = convertView;
	    // Because recycling is per type, a reused header row's holder has only headerView set, and
	    // a content row's holder has the other four views.
	    holder = (AntitheftViewHolder) lytView.getTag();
	}

	/*
	 * 对ListItem视图的值进行绑定
	 */
	if (holder != null) {

	    // Headers take their text by position; only 0 and 5 reach here, because getItemViewType
	    // returns 0 only for them.
	    if (viewType == 0) {
		// 根据position设置标题

		if (position == 0) {
		    holder.headerView.setText(R.string.antitheft_setting_safesetting);
		} else if (position == 5) {
		    holder.headerView.setText(R.string.antitheft_setting_onoff);
		}
	    }

	    else {

		switch (position) {

		case 1:
		    // 防盗开关
		    holder.titleView.setText(R.string.antitheft_function);
		    // The summary is the activity's prefix text followed by onOffOptions indexed by
		    // functionMode, so functionMode must be a valid index; for example, 0 picks
		    // onOffOptions[0].
		    holder.summaryView.setText(activity.nowModeText + activity.onOffOptions[activity.functionMode]);
		    // functionMode 0 shows the on icons, and any other value shows the off icons.
		    if (activity.functionMode == 0) {
			holder.firstIcon.setImageResource(R.drawable.list_antitheft_on);
			holder.secondIcon.setImageResource(R.drawable.list_on);
		    } else {
			holder.firstIcon.setImageResource(R.drawable.list_antitheft_off);
			holder.secondIcon.setImageResource(R.drawable.list_off);
		    }
		    break;

		case 2:
		    // 密码设置
		    holder.titleView.setText(R.string.antitheft_setting_pswd);
		    holder.summaryView.setText(R.string.antitheft_setting_pswd_hint);
		    holder.firstIcon.setImageResource(R.drawable.list_antitheft_setting);
		    // Resource 0 clears the right icon, since a recycled content row may still show an
		    // on/off icon from row 1, rows 6 to 8 or row 10.
		    holder.secondIcon.setImageResource(0);
		    break;

		case 3:
		    // 安全保护邮箱
		    String email = activity.antitheftManager.getAntiTheftSafeEmail();
		    // With no stored email (null or empty), the row offers to set one; otherwise it offers
		    // to change it.
		    if ((email == null) || (email.equals(""))) {
			holder.titleView.setText(R.string.antitheft_setting_email);
			holder.summaryView.setText(R.string.antitheft_setting_email_hint);
		    } else {
			holder.titleView.setText(R.string.system_changgeemail);
			holder.summaryView.setText(R.string.system_changgeemail_hint);
		    }

		    holder.firstIcon.setImageResource(R.drawable.list_email);
		    holder.secondIcon.setImageResource(0);
		    break;

		case 4:
		    // 手机短信设置
		    holder.titleView.setText(R.string.antitheft_setting_phonesms);
		    holder.summaryView.setText(R.string.antitheft_setting_phonesms_hint);
		    holder.firstIcon.setImageResource(R.drawable.list_setting_guider);
		    holder.secondIcon.setImageResource(0);
		    break;

		// 位置5为标题行

		case 6:
		    // 远程备份
		    holder.titleView.setText(R.string.antitheft_remotebackup);
		    holder.summaryView.setText(R.string.antitheft_remotebackup_hint);
		    holder.firstIcon.setImageResource(R.drawable.list_local_restore);

		    // Each remote switch shows off unless its mode is 0; when the mode is 0 but
		    // functionMode is 1 it shows list_unable_on, and otherwise list_on. Rows 7, 8 and 10
		    // follow the same rule.
		    if (activity.remoteBackupMode == 0) {
			if (activity.functionMode == 1)
			    holder.secondIcon.setImageResource(R.drawable.list_unable_on);
			else
			    holder.secondIcon.setImageResource(R.drawable.list_on);
		    } else
			holder.secondIcon.setImageResource(R.drawable.list_off);

		    break;

		case 7:
		    // 远程锁定
		    holder.titleView.setText(R.string.antitheft_remotelock);
		    holder.summaryView.setText(R.string.antitheft_remotelock_hint);
		    holder.firstIcon.setImageResource(R.drawable.list_remote_lock);

		    if (activity.remoteLockMode == 0) {
			if (activity.functionMode == 1)
			    holder.secondIcon.setImageResource(R.drawable.list_unable_on);
			else
			    holder.secondIcon.setImageResource(R.drawable.list_on);
		    } else
			holder.secondIcon.setImageResource(R.drawable.list_off);

		    break;

		case 8:
		    // 远程报警
		    holder.titleView.setText(R.string.antitheft_remotering);
		    holder.summaryView.setText(R.string.antitheft_remotering_hint);
		    holder.firstIcon.setImageResource(R.drawable.list_remote_alert);

		    if (activity.remoteRingMode == 0) {
			if (activity.functionMode == 1)
			    holder.secondIcon.setImageResource(R.drawable.list_unable_on);
			else
			    holder.secondIcon.setImageResource(R.drawable.list_on);
		    } else
			holder.secondIcon.setImageResource(R.drawable.list_off);
		    break;

		case 9:
		    // 选择铃声
		    holder.titleView.setText(R.string.antitheft_choosering);

		    // A non-empty ring name replaces the hint text in the summary.
		    String ring = activity.antitheftManager.getRemoteRingName();
		    if (!ring.equals(""))
			holder.summaryView.setText(ring);
		    else
			holder.summaryView.setText(R.string.antitheft_choosering_hint);

		    holder.firstIcon.setImageResource(R.drawable.list_remote_ring);
		    holder.secondIcon.setImageResource(0);
		    break;
		case 10:
		    // Sim卡锁定
		    holder.titleView.setText(R.string.antitheft_simlock);
		    holder.summaryView.setText(R.string.antitheft_simlock_hint);
		    holder.firstIcon.setImageResource(R.drawable.list_remote_lock);

		    if (activity.simLockMode == 0) {
			if (activity.functionMode == 1)
			    holder.secondIcon.setImageResource(R.drawable.list_unable_on);
			else
			    holder.secondIcon.setImageResource(R.drawable.list_on);
		    } else
			holder.secondIcon.setImageResource(R.drawable.list_off);
		    break;
		}

	    }
	}

	return lytView;
    }
}
