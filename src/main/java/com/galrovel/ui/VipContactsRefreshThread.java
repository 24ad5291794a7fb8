/*
 * Runs the activity's loadData with the given refresh flag on a separate thread, reaching the
 * activity through the VipContactsHost it was given.
 */
package com.galrovel.ui;

/*
 * 使用线程进行刷新操作处理
 */
final class VipContactsRefreshThread extends Thread {

    // 接受外部类对象的引用
    private VipContactsHost host;

    // 传递给加载方法的标识
    private final boolean refresh;

    // 构造函数初始化引用
    VipContactsRefreshThread(VipContactsHost outer, boolean refresh) {
	host = outer;
	this.refresh = refresh;
    }

    public final void run() {
	this.host.activity.loadData(refresh);
    }
}
