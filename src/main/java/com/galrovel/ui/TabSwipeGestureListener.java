/*
 * Turns horizontal flings into tab changes on the VIP tab host, wrapping around at both ends.
 */
package com.galrovel.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class TabSwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

	private VipTabHostActivity activity;
	
	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A rightward fling of at least 200 pixels goes back one tab, and tab 0 wraps to the last,
		// e.g. with 3 tabs, 0 becomes 2.
		if (e1.getX() - e2.getX() <= -200)
		{
			int tab = activity.tabHost.getCurrentTab() - 1;
			if (tab < 0)
				tab = activity.tabHost.getTabCount() - 1;
			activity.tabHost.setCurrentTab(tab);
		}
		else if (e1.getX() - e2.getX() >= 200)
		{
			int tab = activity.tabHost.getCurrentTab() + 1;
			if (tab >= activity.tabHost.getTabCount())
				tab = 0;
			activity.tabHost.setCurrentTab(tab);
		}
		
		// Returning false leaves the fling unconsumed.
		return false;
	}

	TabSwipeGestureListener(VipTabHostActivity activity) {
		this.activity = activity;
	}

}
