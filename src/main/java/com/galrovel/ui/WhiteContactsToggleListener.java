/*
 * Flips the activity's inBatchMode flag and passes the new value to setBatchMode, but only when
 * the adapter exists and reports at least one row; clicks on an empty or unset list do nothing.
 */
package com.galrovel.ui;

import android.view.View;

/*
 * 每次点击切换批量操作模式，并改变界面显示状态
 */
final class WhiteContactsToggleListener implements View.OnClickListener {

    // 引用主 Activity
    private WhiteContactsActivity activity;

    // 构造函数中提供主Activity
    WhiteContactsToggleListener(WhiteContactsActivity act) {
	// 获得主Activity对象的引用
	activity = act;
    }

    // onClick 方法中做正常的逻辑处理代码
    public void onClick(View view) {
	if (this.activity.adapter != null && this.activity.adapter.getCount() > 0) {
	    // 按钮点击则切换Activity中的批量模式标识
	    this.activity.inBatchMode = !this.activity.inBatchMode;
	    // 根据标识变量的值，进行界面的进入或退出批量操作模式的显示
	    this.activity.setBatchMode(this.activity.inBatchMode);
	}
    }
}
