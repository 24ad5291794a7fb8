/*
 * Extends TabHost to count the tabs added through addTab and, once enableAnimation has been
 * called, to slide the outgoing and incoming tab views on each tab change. The slide direction
 * comes from comparing the old and new indexes. Going from the last tab to the first counts as
 * moving forward, and going from the first to the last counts as moving back.
 */
package com.galrovel.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TabHost;

import com.galrovel.R;

/**
 * 可在tab页面切换时添加动画效果的TabHost
 * 
 */
public class AnimationTabHost extends TabHost {
	/** 向左滑入动画 */
	private Animation slideLeftIn;
	/** 向左滑出动画 */
	private Animation slideLeftOut;
	/** 向右滑入动画 */
	private Animation slideRightIn;
	/** 向右滑出动画 */
	private Animation slideRightOut;
	/** 动画是否生效标记 */
	private boolean animationEnabled;
	/** 标签页数量 */
	private int tabCount;

	public AnimationTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 加载所需用到的动画
		slideLeftIn = AnimationUtils.loadAnimation(context, R.anim.slide_left_in);
		slideLeftOut = AnimationUtils.loadAnimation(context, R.anim.slide_left_out);
		slideRightIn = AnimationUtils.loadAnimation(context, R.anim.slide_right_in);
		slideRightOut = AnimationUtils.loadAnimation(context, R.anim.slide_right_out);
		// Animations stay off until enableAnimation is called, so tab changes made during setup
		// play no slide.
		animationEnabled = false;
	}

	/**
	 * 初始化完成后，可调用此方法启用动画功能
	 */
	public final void enableAnimation() {
		animationEnabled = true;
	}

	@Override
	public void addTab(TabHost.TabSpec tabSpec) {
		// The count is only increased here and is never lowered.
		tabCount++;
		super.addTab(tabSpec);
	}

	/**
	 * 获得标签页数量
	 * 
	 * @return 标签页数量
	 */
	public final int getTabCount() {
		return tabCount;
	}

	@Override
	public void setCurrentTab(int index) {
		// Read before the super call, because after it getCurrentTab returns the new index.
		int currentTab = getCurrentTab();
		// 处理正在离开的视图的动画
		if ((getCurrentView() != null) && animationEnabled) {
			// With 4 tabs, going from 3 to 0 slides left like a forward move and going from 0 to 3
			// slides right. If the index is unchanged, no animation plays.
			if ((currentTab == tabCount - 1) && (index == 0)) {// 若从最后一页跳到第一页
				getCurrentView().startAnimation(slideLeftOut);
			} else if ((currentTab == 0) && (index == tabCount - 1)) {// 若从第一页跳到最后一页
				getCurrentView().startAnimation(slideRightOut);
			} else if (index > currentTab) {// 若索引号增大
				getCurrentView().startAnimation(slideLeftOut);
			} else if (index < currentTab) {// 若索引号减小
				getCurrentView().startAnimation(slideRightOut);
			}
		}
		// After this call getCurrentView returns the incoming view, so the checks below animate
		// the new page with the matching slide-in.
		super.setCurrentTab(index);
		// 处理正在进入的视图的动画
		if (animationEnabled) {
			if ((currentTab == tabCount - 1) && (index == 0)) {// 若从最后一页跳到第一页
				getCurrentView().startAnimation(slideLeftIn);
			} else if ((currentTab == 0) && (index == tabCount - 1)) {// 若从第一页跳到最后一页
				getCurrentView().startAnimation(slideRightIn);
			} else if (index > currentTab) {// 若索引号增大
				getCurrentView().startAnimation(slideLeftIn);
			} else if (index < currentTab) {// 若索引号减小
				getCurrentView().startAnimation(slideRightIn);
			}
		}
	}
}
