package com.galrovel.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

/*
 * 手势检测监听器类
 * 页面的左右滑动事件的处理外部类
 */
final class InterceptTabGestureListener extends GestureDetector.SimpleOnGestureListener {

    // 接受外部类的引用变量
    private InterceptTabHostActivity activity;

    // 构造函数接受主Activity对象的引用
    InterceptTabGestureListener(InterceptTabHostActivity a) {
	activity = a;
    }

    // 重载OnGesture的监听方法
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
	// A fling only counts when the horizontal travel is at least 200 pixels. A rightward fling
	// goes back one tab, wrapping from the first tab to the last.
	if (e1.getX() - e2.getX() <= -200) { // 从左向右滑动（左进右出）
	    // currentTab is left to onTabChanged, which still needs the tab being left.
	    int tab = activity.tabHost.getCurrentTab() - 1; // 获得当前层位置
	    if (tab < 0) { // 首层置末位
		tab = activity.tabHost.getTabCount() - 1;
	    }
	    // 设置选项卡当前的页面层
	    activity.tabHost.setCurrentTab(tab);
	} else if (e1.getX() - e2.getX() >= 200) { // 从右向左滑动（右进左出）
	    // A leftward fling goes forward one tab and wraps to the first. For example, with 3 tabs,
	    // tab 2 becomes 0.
	    int tab = activity.tabHost.getCurrentTab() + 1; // 获得当前层位置
	    if (tab >= activity.tabHost.getTabCount()) { // 末尾置首位
		tab = 0;
	    }
	    activity.tabHost.setCurrentTab(tab);
	}
	// Returns false, so the fling is not reported as consumed.
	return false;
    }
}
