/*
 * Hosts the call-blocking screens as four tabs, each running its own activity, under a custom
 * title bar whose text and add/batch buttons change with the selected tab. onCreate reads the
 * launch extras to drop a notification record and pick the starting tab, builds the tabs with
 * string tags "0" to "3", and styles their indicators. onTabChanged parses a tag back to an index
 * to set the title bar, and clears the PrefsManager unread counter of the tab being left.
 * onDestroy does the same for the tab open at close. A static instance field keeps one live
 * instance, because each new one finishes the previous one.
 */
package com.galrovel.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.galrovel.R;
import com.galrovel.service.InterceptNotifier;
import com.galrovel.service.SmsCallHandler;
import com.galrovel.util.PrefsManager;

public class InterceptTabHostActivity extends TabActivity implements
		TabHost.OnTabChangeListener {
	private FrameLayout tabContentView;
	private TextView titleText = null;
	/**
	 * Public static, so these buttons are reachable without a reference to the activity; each
	 * onCreate replaces them.
	 */
	public static Button addButton = null;
	public static Button batchButton = null;
	private TabWidget tabWidget;
	private static RelativeLayout titleBarLayout = null;
	
	AnimationTabHost tabHost;
	/**
	 * Index of the tab last shown; onTabChanged reads it as the tab being left before updating it,
	 * and onDestroy reads it as the tab open at close.
	 */
	int currentTab = 0;
	GestureDetector gestureDetector;
	
	private PrefsManager settings = null;
	
	/**
	 * Most recently created instance; onCreate finishes any older one, and the back key clears it.
	 */
	private static InterceptTabHostActivity instance = null;
	/**
	 * Adds a tab whose tag is the given index.
	 */
	private ImageView addTab(int labelId, int drawableId, final int tag,
			Intent intent) {
		// The tag is the decimal index, so 2 becomes "2", which onTabChanged parses back with
		// Integer.valueOf.
		String tabTag=tag+ "";

		TabHost.TabSpec spec = tabHost.newTabSpec(tabTag);

		Resources res = getResources();
		spec.setIndicator(res.getString(labelId), res.getDrawable(drawableId));
		spec.setContent(intent);
		tabHost.addTab(spec);

		return null;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// When the detector consumes the event, its action becomes ACTION_CANCEL before normal
		// dispatch, so the views under the finger see the touch aborted rather than a press or
		// click.
		if (gestureDetector.onTouchEvent(ev)) {
			ev.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Default 2 selects the call tab; only a launch carrying msgtype 1 selects the SMS tab.
	 */
	private int messageType = 2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (instance != null) {
			instance.finish();
		}
		
		instance = this;

		super.onCreate(savedInstanceState);
		// Must come before setContentView, as Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.animationtabhost);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			String strClsName = bundle.getString("clsname");
			if (strClsName != null) {
				// Class.toString yields "class " plus the full class name, so the extra must hold
				// that exact form; only then is the notification record removed and msgtype read.
				if (strClsName.equals(SmsCallHandler.class.toString())) {
					int notifyId = bundle.getInt("NotifyId");
					InterceptNotifier.getInstance().removeRecord(notifyId);
					messageType = bundle.getInt("msgtype");
				}
			}
		}

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.vip_title_bar);
		// The title views are found before the tab listener is set and the tabs are added, since
		// onTabChanged writes to them.
		titleText = (TextView) findViewById(R.id.vip_titlebar_text_tv);
		titleText.setText(R.string.interceptcall);
		
		addButton = (Button) findViewById(R.id.vip_titlebar_add_btn);
		addButton.setVisibility(View.GONE);
		batchButton = (Button) findViewById(R.id.vip_titlebar_batch_btn);
		
		Button closeBtn = (Button)findViewById(R.id.vip_titlebar_back_btn);
		closeBtn.setOnClickListener(new InterceptTabCloseListener(this));
		
		titleBarLayout = (RelativeLayout) findViewById(R.id.TitleBar_RelativeLayout);

		tabHost = (AnimationTabHost) findViewById(android.R.id.tabhost);

		// define tab widget
		tabWidget = (TabWidget) findViewById(android.R.id.tabs);
		tabHost.setOnTabChangedListener(this);
		settings = PrefsManager.getInstance(this);

		// Tags 0 to 3 follow the order in which the tabs are added, so each tag equals its tab
		// index.
		addTab(R.string.interceptcall, R.drawable.tab_call_indicator_select,
				0,
				new Intent(this, InterceptCallActivity.class));
		addTab(R.string.interceptsms, R.drawable.tab_sms_indicator_select, 1,
				new Intent(this, InterceptSmsActivity.class));
		addTab(R.string.interceptwhite, R.drawable.tab_comm_bwl_select, 2,
				new Intent(this, InterceptWhiteActivity.class));
		addTab(R.string.interceptsetting, R.drawable.tab_setting_select, 3,
				new Intent(this, InterceptSettingActivity.class));

		if (messageType == 1) {
			currentTab = 1;
		} else {
			currentTab = 0;
		}
		
		tabHost.setCurrentTab(currentTab);

		int tabCount = tabWidget.getChildCount();
		for (int i = 0; i < tabCount; i++) {
			tabWidget.getChildAt(i).setBackgroundColor(getResources().getColor(R.color.col_transparent));
			TextView tabText = (TextView) tabWidget.getChildAt(i).findViewById(
					android.R.id.title);
			tabText.setTextColor(getResources().getColor(R.color.col_white));
			// This colour state list replaces the plain white colour set just above.
			tabText.setTextColor(getResources().getColorStateList(
					R.color.tabtext_color));
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			// Places each tab's title under its icon, centred horizontally.
			params.addRule(RelativeLayout.BELOW, android.R.id.icon);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			tabText.setLayoutParams(params);
		}
		tabHost.enableAnimation();

		gestureDetector = new GestureDetector(new InterceptTabGestureListener(this));
		
		new InterceptTabTouchListener(this);
		tabContentView = tabHost.getTabContentView();
	}

	@Override
	protected void onDestroy() {
		// Tabs 2 and 3 have no unread counter, so closing on them clears nothing.
		if (currentTab == 0) {
			settings.setInterceptCallUnread(0);
		} else if (currentTab == 1) {
			settings.setInterceptSmsUnread(0);
		}
		
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Clearing the static reference first means the next onCreate finds nothing to finish.
			instance = null;
			finish();
			return true;

		default:
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public void onTabChanged(String tabId) {
		// A tag that is not a number would throw NumberFormatException here; every tag added above
		// is "0" to "3".
		int id= Integer.valueOf(tabId);
		if (id == 0) {
			titleText.setText(R.string.interceptcall);
			addButton.setVisibility(View.GONE);
			batchButton.setVisibility(View.VISIBLE);
		}
		
		if (id == 1) {
			titleText.setText(R.string.interceptsms);
			addButton.setVisibility(View.GONE);
			batchButton.setVisibility(View.VISIBLE);
		}
		
		if (id == 2) {
			titleText.setText(R.string.interceptwhite);
			addButton.setVisibility(View.VISIBLE);
			batchButton.setVisibility(View.VISIBLE);
		}
		
		if (id == 3) {
			titleText.setText(R.string.interceptsetting);
			addButton.setVisibility(View.GONE);
			batchButton.setVisibility(View.GONE);
		}
		
		// currentTab still holds the previous tab here, so the counter cleared belongs to the tab
		// just left: moving from SMS (1) to lists (2) clears the SMS unread count.
		if (currentTab == 0) {
			settings.setInterceptCallUnread(0);
		} else if (currentTab == 1) {
			settings.setInterceptSmsUnread(0);
		} 
		currentTab = this.tabHost.getCurrentTab();
	}
	
}
