package com.galrovel.ui;

import android.view.View;

/*
 * 点击时执行退出批量操作方法
 */
final class InterceptCallCancelListener implements View.OnClickListener {

    // 引用主 Activity
    private InterceptCallActivity activity;

    // 构造函数中提供主Activity
    InterceptCallCancelListener(InterceptCallActivity act) {
	// 获得主Activity对象的引用
	activity = act;
    }

    // onClick 方法中做正常的逻辑处理代码
    public void onClick(View view) {
	// 点击后调用执行退出批量操作方法
	this.activity.exitBatchMode();
    }
}
