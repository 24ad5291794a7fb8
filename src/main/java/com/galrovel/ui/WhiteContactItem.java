/*
 * Row model for the name list, whose package-private fields start as null, 0 and false until
 * package code sets them.
 */
package com.galrovel.ui;

/*
 * 名单列表自定义数据类型
 * 其中包含联系人的基础信息、类型、是否列表选中
 * 三个值
 */
public final class WhiteContactItem {

    private WhiteContactsActivity activity;

    public WhiteContactItem(WhiteContactsActivity activity) {
	this.activity = activity;
    }

    /* 联系人信息 */
    com.galrovel.model.ContactEntry contact;
    /* 号码类型 */
    int type;
    /* 是否列表中选中 */
    boolean selected;
}
