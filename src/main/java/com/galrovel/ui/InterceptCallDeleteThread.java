/*
 * On a background thread, deletes each checked record from the database by its id, reloads the
 * activity's list, then sends message 1 so the handler can refresh the screen.
 */
package com.galrovel.ui;

/*
 * 使用线程进行批量删除操作处理
 */
final class InterceptCallDeleteThread extends Thread {

    // 接受主Activity对象的引用
    private InterceptCallActivity activity;

    // 构造函数接受主Activity对象的引用
    InterceptCallDeleteThread(InterceptCallActivity a) {
	activity = a;
    }

    public final void run() {
	// 遍历列表内容，查找选择要删除的记录
	for (InterceptCallHolder holder : activity.records) {
	    // 如果列表内容对象被选中则删除
	    if (holder.checked) {
		// 从数据库中删除此项
		activity.callRecordDao.deleteById(holder.info.id);
	    }
	}
	// 完成删除数据库中数据后，刷新列表中的内容
	activity.loadData();
	// 使用消息机制通知主线程中的Handler变量
	activity.handler.sendEmptyMessage(1);
    }
}
