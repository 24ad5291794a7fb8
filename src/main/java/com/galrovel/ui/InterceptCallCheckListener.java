/*
 * Flips the checked flag of the record whose position is stored in the clicked view's Integer tag,
 * in the activity's records list reached through the adapter.
 */
package com.galrovel.ui;

import android.view.View;

/*
 * 列表项选择框的点击监听类，根据位置切换对应项的选中状态
 */
final class InterceptCallCheckListener implements View.OnClickListener {

    // 引用适配器对象
    private InterceptCallRecordAdapter host;

    // 构造函数初始化外部类的引用
    InterceptCallCheckListener(InterceptCallRecordAdapter outHost) {
	host = outHost;
    }

    // onClick 方法中做正常的逻辑处理代码
    public void onClick(View view) {
	// 获取来自于checkbox的位置信息
	Integer pos = (Integer) view.getTag();
	// 改变可选列表内容中的选择标识信息
	InterceptCallHolder holder = host.activity.records.get(pos);
	holder.checked = !holder.checked;
    }
}
