package com.galrovel.ui;

/*
 * 使用线程进行删除操作处理
 */
final class WhiteContactsDeleteThread extends Thread {

    // 接受外部类对象的引用
    private WhiteContactsActivity activity;

    // 构造函数初始化引用
    WhiteContactsDeleteThread(WhiteContactsActivity act) {
	// 记录外部类的引用
	this.activity = act;
    }

    /**
     * type 1 deletes the selected items from the white list and any other type from the black
     * list. The list is then reloaded and message 2 is sent.
     */
    public final void run() {

	// 根据名单类型批量删除选中项目
	if (activity.type == 1) {
	    for (WhiteContactItem wci : activity.items) {
		if (wci.selected) {
		    activity.contactProvider.deletePrivacyEntry(wci.contact.id);
		}
	    }
	} else {
	    for (WhiteContactItem wci : activity.items) {
		if (wci.selected) {
		    activity.contactProvider.deleteBlackEntry(wci.contact.id);
		}
	    }
	}

	activity.loadData();
	activity.handler.sendEmptyMessage(2);
    }
}
