/*
 * Hosts four tab activities (call records, SMS, contacts, settings) under a custom title bar whose
 * text and add/batch buttons follow the selected tab. Swipes are detected with a GestureDetector
 * before the normal touch dispatch. Static fields expose the title-bar buttons and the
 * reloadPending flag to the child tab activities. Leaving the call-record tab, or destroying this
 * screen while that tab is showing, zeroes the VIP call unread count in VipPrefs.
 */
package com.galrovel.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.GestureDetector;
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
import com.galrovel.util.VipPrefs;

/**
 * VIP用户主窗口以及其父窗口
 */
public class VipTabHostActivity extends TabActivity implements android.widget.TabHost.OnTabChangeListener{

    private static RelativeLayout titleBar = null;
	private TextView titleText = null;					//标题内容
	AnimationTabHost tabHost;							//选项卡
	private TabWidget tabWidget;
	/**
	 * Static so child tab activities can reach them; the SMS tab attaches its own batch listener
	 * on each resume.
	 */
	public static Button addButton = null;				//标题栏添加按钮
	public static Button batchButton = null;			//标题栏批量按钮
    GestureDetector gestureDetector;
	private FrameLayout contentLayout;					//窗口容器
	
    /**
     * Shared with the SMS tab, which reloads on resume when it is true and clears it after its
     * first load; onCreate also resets it.
     */
    public static boolean reloadPending = false;
	
	/**
	 * Holds the tab shown before the latest change until onTabChanged updates it at its end.
	 */
	int currentTab = 0;									//当前页面标志
    private VipPrefs settings = null;					// 全局设置
	
	/**
	 * The numeric tag becomes the tab id string, which onTabChanged parses back with
	 * Integer.valueOf, so tags must stay integers. The method always returns null.
	 */
	private ImageView addTab(int textId, int drawableId, int tag, Intent intent) {
		String str = String.valueOf(tag);
		Resources res = getResources();
		TabHost.TabSpec tabSpec = tabHost.newTabSpec(str)
                .setIndicator(res.getString(textId), res.getDrawable(drawableId))
									.setContent(intent);
		
		//增加tab页
		tabHost.addTab(tabSpec);
        return null;
	}
	
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {     
        // When the detector consumes an event, it is passed on as ACTION_CANCEL, so child views
        // drop the touch they were tracking instead of treating a swipe as a tap.
        if (gestureDetector.onTouchEvent(event)) {     
            event.setAction(MotionEvent.ACTION_CANCEL);     
        }  
        return super.dispatchTouchEvent(event);     
    }   

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before content is set, and
        // setFeatureInt to come after.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.animationtabhost);
        getWindow().setFeatureInt (Window.FEATURE_CUSTOM_TITLE, R.layout.vip_title_bar);

        titleText = (TextView)findViewById(R.id.vip_titlebar_text_tv);
        titleText.setText(R.string.vipcallrecord);
        
        addButton = (Button)findViewById(R.id.vip_titlebar_add_btn);
        // Hidden at start because the first tab is the call-record tab; only the contacts tab (tag
        // 2) shows it.
        addButton.setVisibility(View.GONE);

        batchButton = (Button)findViewById(R.id.vip_titlebar_batch_btn);
		
        Button mainButton = (Button)findViewById(R.id.vip_titlebar_back_btn);
        mainButton.setOnClickListener(new VipTabHostCloseListener(this));
		
		titleBar = (RelativeLayout) findViewById(R.id.TitleBar_RelativeLayout);
        
    	//实例化选项卡
        tabHost = (AnimationTabHost)findViewById(android.R.id.tabhost);
        tabWidget = (TabWidget)findViewById(android.R.id.tabs);

        //为选项卡绑定事件监听器
        tabHost.setOnTabChangedListener(this);

		//全局设置
        settings = VipPrefs.getInstance(this);
		
		//添加通话记录tab页
		Intent callHistoryIntent = new Intent(this, VipCallRecordActivity.class);
        // Tags 0 to 3 must match the branches in onTabChanged.
        addTab(R.string.callrecord, R.drawable.tab_call_select, 0, callHistoryIntent);

		//添加短信tab页
		Intent smsIntent = new Intent(this, VipSmsActivity.class);
        addTab(R.string.sms_str, R.drawable.tab_sms_select, 1, smsIntent);

		//添加联系人tab页
		Intent contactsIntent = new Intent(this, VipContactsActivity.class);
        addTab(R.string.contact, R.drawable.tab_comm_bwl_select, 2, contactsIntent);

		//添加设置tab页
		Intent settingIntent = new Intent(this, VipSettingActivity.class);
        addTab(R.string.vipsetting, R.drawable.tab_setting_select, 3, settingIntent);
		
		// Styles each indicator: a transparent background and the title placed under the icon.
		for (int i = 0; i < tabWidget.getChildCount(); i ++){
            //设置背景色透明
			tabWidget.getChildAt(i).setBackgroundColor(getResources().getColor(R.color.col_transparent));
			
            //设置选项卡字体颜色
			TextView titleTextView = (TextView)tabWidget.getChildAt(i).findViewById(android.R.id.title);
            titleTextView.setTextColor(getResources().getColor(R.color.col_white));
            // This color state list replaces the plain white set just above, so the tab text color
            // follows the tab's state.
            titleTextView.setTextColor(getResources().getColorStateList(R.color.tabtext_color));
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			
			params.addRule(RelativeLayout.BELOW , android.R.id.icon);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			titleTextView.setLayoutParams(params);
		}
		
    	//設置切换动画
    	tabHost.enableAnimation(); 
    	//Gesture
		gestureDetector = new GestureDetector(new TabSwipeGestureListener(this));
        
		new VipTabHostTouchListener(this);
        contentLayout = tabHost.getTabContentView();
        
        // Starts each tab host with no reload request pending.
        reloadPending = false;
	}
	/**
	 * 当tabHost状态改变时的响应
	 */
	@Override
	public void onTabChanged(String tabId) {
		
		// This local holds the new tab while the field still holds the previous one; both are
		// needed below.
		int currentTab = Integer.valueOf(tabId);
		
		// An id outside 0 to 3 changes nothing in the title bar.
		if (currentTab == 0) {
			titleText.setText(R.string.vipcallrecord);// 设置"标题栏"显示的文字内容
			addButton.setVisibility(View.GONE);// 不显示"标题栏"的"添加"按钮
			batchButton.setVisibility(View.VISIBLE);// 显示"标题栏"的"批量删除"按钮
		} if (currentTab == 1) {
			titleText.setText(R.string.vipsms);// 设置"标题栏"显示的文字内容
			addButton.setVisibility(View.GONE);// 不显示"标题栏"的"添加"按钮
			batchButton.setVisibility(View.VISIBLE);// 显示"标题栏"的"批量删除"按钮
		} if (currentTab == 2) {
			titleText.setText(R.string.vipcontact);// 设置"标题栏"显示的文字内容
			addButton.setVisibility(View.VISIBLE);// 显示"标题栏"的"添加"按钮
			batchButton.setVisibility(View.VISIBLE);// 显示"标题栏"的"批量删除"按钮
		} if (currentTab == 3) {
			titleText.setText(R.string.vipsetting);// 设置"标题栏"显示的文字内容
			addButton.setVisibility(View.GONE);// 不显示"标题栏"的"添加"按钮
			batchButton.setVisibility(View.GONE);// 不显示"标题栏"的"批量删除"按钮
		} 
		// Leaving the call-record tab zeroes its unread count. For example, switching from 0 to 1
		// gives local 1 and field 0, so the count is zeroed and the field then becomes 1.
		if (this.currentTab == 0) {
	        settings.setVipCallUnread(0);
		} 
		this.currentTab = tabHost.getCurrentTab();
	}
	
	@Override
	protected void onDestroy() {
		// Applies the same reset when the screen is destroyed while the call-record tab is
		// showing.
		if(currentTab == 0)
	    	settings.setVipCallUnread(0);
	    super.onDestroy();
	}
}
