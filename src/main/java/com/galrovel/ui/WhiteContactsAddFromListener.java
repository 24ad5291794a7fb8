/*
 * Forwards a dialog click to the activity's addContactFrom unchanged: for list dialogs the value
 * is the chosen item index, and for buttons it is a negative button constant.
 */
package com.galrovel.ui;

import android.content.DialogInterface;

/*
 * 对话框点击监听类，将选择交由主Activity处理
 */
final class WhiteContactsAddFromListener implements DialogInterface.OnClickListener {

    // 外部类单独声明变量引用主Activity
    private WhiteContactsActivity activity;

    // 构造函数单独初始化
    WhiteContactsAddFromListener(WhiteContactsActivity act) {
	// 记录外部类的引用
	this.activity = act;
    }

    // 对话框单击选择后交由主Activity处理
    public void onClick(DialogInterface dialog, int whichButton) {
	activity.addContactFrom(whichButton);
    }
}
