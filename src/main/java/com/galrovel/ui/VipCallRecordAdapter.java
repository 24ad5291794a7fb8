/*
 * Binds each entry of the activity's records list into a callrecord_listitem row: contact name or
 * number, formatted date, duration text, a call-type icon, and a dial icon whose tag carries the
 * number for VipCallRecordDialListener. Rows are reused through a VipCallRecordViewHolder kept in
 * the view tag. When the activity's inBatchMode flag is set, each row's checkbox is shown, set
 * from the item's selected flag, tagged with its position and given an ItemCheckListener;
 * otherwise the checkbox is hidden.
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

/*
 * 通话记录列表适配器，视图显示内容的绑定 对显示内容进行填充赋值
 */
final class VipCallRecordAdapter extends BaseAdapter {

    // 主Activity引用
    final VipCallRecordActivity activity;

    // 视图载入器声明
    private LayoutInflater inflater;

    // 保存上下文信息
    private Context context;

    // 构造函数，初始化对象的成员变量
    public VipCallRecordAdapter(VipCallRecordActivity act, Context context) {
	activity = act;
	// 初始化视图载入对象
	this.context = context;
	this.inflater = LayoutInflater.from(context);
    }

    /* 重写 BaseAdapter 的方法 返回显示记录条数 */
    public final int getCount() {
	// Counts the same records list that getView indexes by position, so the two stay in step only
	// while that list is unchanged between a count and a bind.
	return this.activity.records.size();
    }

    /* 重写 BaseAdapter 的方法 实现显示绑定的内容值设定 */
    public final View getView(final int position, View convertView, final ViewGroup parent) {

	// 定义填充显示的视图内容，填充已经设计好的布局内容
	View lytView;

	// 定义 ViewHolder 声明，辅助使用convertView中的Tag存放各子视图
	VipCallRecordViewHolder holder;

	/*
	 * 对ListItem视图进行加载或制定Tag
	 */
	if (convertView == null) {

	    // 创建视图持有对象
	    holder = new VipCallRecordViewHolder(this);

	    // 填充ListItem的活动布局和视图对象
	    lytView = inflater.inflate(R.layout.callrecord_listitem, parent, false);
	    // 从LayoutView中查找各组件并进行赋值
	    holder.icon = (ImageView) lytView.findViewById(R.id.callrecord_log_iv);
	    holder.nameText = (TextView) lytView.findViewById(R.id.callrecord_name_tv);
	    holder.numberText = (TextView) lytView.findViewById(R.id.callrecord_tel_tv);
	    holder.timeText = (TextView) lytView.findViewById(R.id.callrecord_time_tv);
	    holder.typeText = (TextView) lytView.findViewById(R.id.callrecord_timelong_tv);
	    holder.actionIcon = (ImageView) lytView.findViewById(R.id.callrecord_state_iv);
	    // The checkbox starts hidden and non-focusable, because a focusable child in a row would
	    // take focus from the row and block its item clicks.
	    holder.checkBox = (CheckBox) lytView.findViewById(R.id.callrecord_checkbox);

	    // 设置CheckBox组件在默认情况下不显示能多选的编辑状态，隐藏checkBox组件
	    holder.checkBox.setVisibility(View.GONE);
	    // 设置checkBox组件在默认情况下不得到输入焦点
	    holder.checkBox.setFocusable(false);

	    // 将视图持有对象存放到视图的Tag中
	    lytView.setTag(holder);
	} else {

	    // 将历史视图对象（布局显示视图中子视图对象引用）保存到holder中
	    lytView = convertView;
	    // A recycled row carries the VipCallRecordViewHolder set in its tag, so its child views are not
	    // looked up again.
	    holder = (VipCallRecordViewHolder) lytView.getTag();
	}

	/*
	 * 对ListItem视图的值进行绑定
	 */
	if (holder != null) {
	    // 根据position获得此position对应的Item值
	    VipCallRecordHolder position_item = this.activity.records.get(position);

	    // 设置图标
	    holder.icon.setImageResource(android.R.drawable.sym_action_call);
	    // 将电话号码存为图标的tag
	    holder.icon.setTag(position_item.record.number);
	    // 设置图标的点击监听
	    holder.icon.setOnClickListener(new VipCallRecordDialListener(this));

	    // With no name (null or empty), the number takes the name line and the number line is set
	    // to empty, clearing any text a recycled row may still show.
	    if ((position_item.record.name == null) || (position_item.record.name.equals(""))) {
		// 如果没有联系人名称则默认显示电话号码
		holder.nameText.setText(position_item.record.number);
		holder.numberText.setText("");
	    } else {
		// 设置联系人名称
		holder.nameText.setText(position_item.record.name);
		// 设置联系人电话
		holder.numberText.setText(position_item.record.number);
	    }

	    // 设置通话时间
	    holder.timeText.setText(com.galrovel.util.SmsHelper.formatDateSmart(position_item.record.date));
	    // 设置通话时长
	    holder.typeText.setText(position_item.record.duration);

	    // Type 0 shows the missed icon, 1 incoming and 2 outgoing; any other value clears the icon
	    // with resource 0, so a recycled row keeps no stale icon.
	    if (position_item.record.type == 0) {
		// 设置记录类型
		holder.actionIcon.setImageResource(R.drawable.ic_list_missed_call);
	    } else if (position_item.record.type == 1) {
		// 设置记录类型
		holder.actionIcon.setImageResource(R.drawable.ic_list_incoming_call);
	    } else if (position_item.record.type == 2) {
		// 设置记录类型
		holder.actionIcon.setImageResource(R.drawable.ic_list_outgoing_call);
	    } else {
		// 未知记录类型，不显示图标
		holder.actionIcon.setImageResource(0);
	    }

	    // Both branches set the checkbox visibility because a recycled row may come from either
	    // mode; the checked state comes from the item, not from the reused view.
	    if (this.activity.inBatchMode) {
		// 当处于批量选择模式时，显示checkbox选择框
		holder.checkBox.setVisibility(View.VISIBLE);
		// 设置选择框的显示文本
		holder.checkBox.setText("");
		// 设置当前选择的状态，保证在视图复用时选择框不混乱
		holder.checkBox.setChecked(position_item.selected);
		// 绑定选择框的位置
		holder.checkBox.setTag(Integer.valueOf(position));
		// 为选择框设置监听器对象
		holder.checkBox.setOnClickListener(new ItemCheckListener(this));
	    } else {
		// 否则隐藏选择框
		holder.checkBox.setVisibility(View.GONE);
	    }
	}

	return lytView;
    }

    /* 重写 BaseAdapter 的方法 返回每个记录的ID */
    public final long getItemId(int position) {
	return position;
    }

    /* 重写 BaseAdapter 的方法 返回每个位置的项 */
    public final Object getItem(int position) {
	// No item object is returned; the row data lives only in activity.records.
	return null;
    }
}
