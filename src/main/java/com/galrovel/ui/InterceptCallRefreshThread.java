/*
 * Reloads the activity's records off the UI thread, then sends message 0 so the handler can update
 * the list.
 */
package com.galrovel.ui;

/**
 * 使用线程进行刷新操作处理
 */
final class InterceptCallRefreshThread extends Thread {

    // 接受主Activity对象的引用
    private InterceptCallActivity activity;

    // 构造函数接受主Activity对象的引用
    InterceptCallRefreshThread(InterceptCallActivity a) {
	activity = a;
    }

    public final void run() {
	// 调用刷新操作
	activity.loadData();
	// 使用消息机制通知主线程中的Handler变量
	activity.handler.sendEmptyMessage(0);
    }
}
