package com.galrovel.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class TabSwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

	private VipTabHostActivity activity;
	
	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A swipe of 200 px or more to the right moves back one tab, and to the left moves
		// forward. Both wrap around, so back from tab 0 goes to the last tab.
		if (e1.getX() - e2.getX() <= -200)
		{
			activity.currentTab = activity.tabHost.getCurrentTab() - 1;
			if (activity.currentTab < 0)
				activity.currentTab = activity.tabHost.getTabCount() - 1;
			activity.tabHost.setCurrentTab(activity.currentTab);
		}
		else if (e1.getX() - e2.getX() >= 200)
		{
			activity.currentTab = activity.tabHost.getCurrentTab() + 1;
			if (activity.currentTab >= activity.tabHost.getTabCount())
				activity.currentTab = 0;
			activity.tabHost.setCurrentTab(activity.currentTab);
		}
		
		// The fling is never reported as consumed.
		return false;
	}

	TabSwipeGestureListener(VipTabHostActivity activity) {
		this.activity = activity;
	}

}
