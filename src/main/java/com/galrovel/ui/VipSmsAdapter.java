/*
 * Binds each conversation summary in the activity's items list to an sms_listitem row: a heading
 * of name plus unread/total counts, a read or unread icon, a formatted date and the message body.
 * Rows are reused through a VipSmsViewHolder kept in the view tag. While the activity's deleting
 * flag is set, each row shows a checkbox set from the item's selected flag, tagged with its
 * position and given a ToggleBoxListener; otherwise the checkbox is hidden.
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
 * 短信列表适配器
 * 视图显示内容的绑定
 * 对显示内容进行填充赋值
 */
final class VipSmsAdapter extends BaseAdapter {

    // 主Activity引用
    final VipSmsActivity activity;

    // 视图载入器声明
    private LayoutInflater inflater;

    // 保存上下文信息
    private Context context;

    // 构造函数，初始化对象的成员变量
    public VipSmsAdapter(VipSmsActivity act, Context context) {
	activity = act;
	// 初始化视图载入对象
	this.context = context;
	this.inflater = LayoutInflater.from(context);
    }

    public final int getCount() {
	// Counts the same items list that getView indexes by position.
	return activity.items.size();
    }

    public final View getView(final int position, View convertView, final ViewGroup parent) {

	// 定义填充显示的视图内容，填充已经设计好的布局内容
	View lytView;

	// 定义 ViewHolder 声明，辅助使用convertView中的Tag存放各子视图
	VipSmsViewHolder holder;

	/*
	 * 对ListItem视图进行加载或制定Tag
	 */
	if (convertView == null) {

	    // 创建视图持有对象
	    holder = new VipSmsViewHolder(this);

	    // 填充ListItem的活动布局和视图对象
	    lytView = inflater.inflate(R.layout.sms_listitem, parent, false);
	    // 从LayoutView中查找各组件并进行赋值
	    holder.icon = (ImageView) lytView.findViewById(R.id.sms_state_iv);

	    // secondText holds the date and thirdText holds the message body.
	    holder.firstText = (TextView) lytView.findViewById(R.id.sms_name_tv);
	    holder.thirdText = (TextView) lytView.findViewById(R.id.sms_summary_tv);
	    holder.secondText = (TextView) lytView.findViewById(R.id.sms_time_tv);
	    holder.checkBox = (CheckBox) lytView.findViewById(R.id.sms_checkbox);

	    // 设置CheckBox组件在默认情况下不显示能多选的编辑状态，隐藏checkBox组件
	    holder.checkBox.setVisibility(View.GONE);
	    // 设置checkBox组件在默认情况下不得到输入焦点
	    holder.checkBox.setFocusable(false);

	    // 将视图持有对象存放到视图的Tag中
	    lytView.setTag(holder);
	} else {

	    // 将历史视图对象（布局显示视图中子视图对象引用）保存到holder中
	    lytView = convertView;
	    // A recycled row carries its VipSmsViewHolder in the tag, so child views are not looked up
	    // again.
	    holder = (VipSmsViewHolder) lytView.getTag();
	}

	/*
	 * 对ListItem视图的值进行绑定
	 */
	if (holder != null) {
	    // 根据position获得此position对应的Item值
	    VipSmsHolder position_item = activity.items.get(position);

	    // The contact name is used unless it is null or empty, in which case the phone number is
	    // used; for example, no name, number 12345, and 2 unread of 7 gives "12345 (2/7)".
	    String name = ((position_item.item.contactName != null) && (!position_item.item.contactName
		    .equals(""))) ? position_item.item.contactName : position_item.item.phoneNumber;

	    // 显示名称及未读数/总数
	    String displayName = name + " (" + position_item.item.unreadCount + "/" + position_item.item.total + ")";
	    holder.firstText.setText(displayName);

	    // Any unread count above zero shows the unread icon, and zero shows the read icon.
	    if (position_item.item.unreadCount > 0) {
		holder.icon.setImageResource(R.drawable.ic_sms_unread);
	    } else {
		holder.icon.setImageResource(R.drawable.ic_sms_read);
	    }

	    holder.secondText.setText(com.galrovel.util.SmsHelper.formatDateSmart(position_item.item.date));

	    holder.thirdText.setText(position_item.item.body);

	    // Visibility is set in both branches because a recycled row may come from either mode.
	    if (activity.deleting) {
		// 当处于批量选择模式时，显示checkbox选择框
		holder.checkBox.setVisibility(View.VISIBLE);
		// 设置选择框的显示文本
		holder.checkBox.setText("");
		// 设置当前选择的状态，保证在视图复用时选择框不混乱
		holder.checkBox.setChecked(position_item.selected);
		// 绑定选择框的位置
		holder.checkBox.setTag(Integer.valueOf(position));
		// 为选择框设置监听器对象
		holder.checkBox.setOnClickListener(new ToggleBoxListener(this));
	    } else {
		// 否则隐藏选择框
		holder.checkBox.setVisibility(View.GONE);
	    }
	}

	return lytView;
    }

    public final Object getItem(int position) {
	// No item object is returned; row data is read from activity.items.
	return null;
    }

    public final long getItemId(int position) {
	return position;
    }
}
