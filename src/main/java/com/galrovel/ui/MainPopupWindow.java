/*
 * Builds a focusable, outside-touchable drop-down popup from the mainpopwin layout, anchored below
 * the activity's title bar. It attaches key and touch listeners to the popup's content and click
 * listeners to the account, update and about rows. The constructor looks up the title bar with
 * findViewById, so the activity's content view must already be set. show() opens the popup only
 * when it is not already visible.
 */
package com.galrovel.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.galrovel.R;

/**
 * 弹出窗口处理类
 */

public final class MainPopupWindow {

    public PopupWindow popupWindow; // 弹出窗口类对象，包含弹出功能的方法

    final Mainwidget mainWidget;
    /**
     * Set to the display width minus 10 and passed as the horizontal offset to showAsDropDown; on
     * a 480-pixel-wide display it is 470.
     */
    private int xOffset;
    private RelativeLayout titleBar; // 弹出窗口的参照物，用于定位弹出显示的位置

    // Popwin相关的布局对象
    View contentView; // 弹出窗口显示的内容布局对象，mainpopwin.xml
    private LayoutInflater inflater; // 布局载入器，用于载入预先设计的Xml布局文件，并填充窗口内容
    private LinearLayout accountLayout, updateLayout, aboutLayout, mainLayout; // 显示内容布局容器

    public MainPopupWindow(Mainwidget widget) {
	mainWidget = widget; // 记录主Activity的对象引用
	xOffset = 0; // 初始化

	titleBar = (RelativeLayout) mainWidget.findViewById(R.id.TitleBar_RelativeLayout);

	// 获取屏幕的宽度
	xOffset = mainWidget.getWindowManager().getDefaultDisplay().getWidth() - 10; // 弹出框横向位置的修正值

	// 初始化弹出窗口，大小自适应
	popupWindow = new PopupWindow(titleBar, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);

	inflater = (LayoutInflater) mainWidget.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	// 载入布局设计文件 获得弹出窗口的显示内容视图
	contentView = inflater.inflate(R.layout.mainpopwin, null);

	// 设置弹出窗口的内容视图
	popupWindow.setContentView(contentView);
	// 让弹出窗口得到响应事件
	popupWindow.setTouchable(true); // 启动触摸事件
	popupWindow.setFocusable(true); // 启动焦点事件
	popupWindow.setOutsideTouchable(true); // 启动窗口外触摸事件
	// 让布局窗口得到响应事件
	contentView.setFocusableInTouchMode(true);

	// 获得各布局视图容器
	accountLayout = (LinearLayout) contentView.findViewById(R.id.main_pop_account_ll);
	updateLayout = (LinearLayout) contentView.findViewById(R.id.main_pop_update_ll);
	aboutLayout = (LinearLayout) contentView.findViewById(R.id.main_pop_about_ll);
	mainLayout = (LinearLayout) contentView.findViewById(R.id.main_pop_ll);

	// 以下是激活各个视图响应事件部分
	// 按键事件
	contentView.setOnKeyListener(new PopupKeyListener(this));

	// 响应触摸事件
	contentView.setOnTouchListener(new PopupTouchListener(this));

	// 账号项
	accountLayout.setOnClickListener(new PopupAccountClickListener(this));

	// 更新项
	updateLayout.setOnClickListener(new PopupCheckVersionClickListener(this));

	// 关于项
	aboutLayout.setOnClickListener(new PopupHelpClickListener(this));
    }

    /* 显示窗口 */
    public final void show() {
	// Repeated calls while the popup is visible do nothing; it opens 5 pixels below the title bar.
	if (!popupWindow.isShowing()) {
	    // 以标题栏为参照，按修正值横向偏移显示
	    popupWindow.showAsDropDown(titleBar, this.xOffset, 5);
	}
    }
}
