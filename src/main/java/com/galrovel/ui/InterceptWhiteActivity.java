/*
 * Shows one of two contact lists inside this screen by running WhiteContactsActivity as an
 * embedded child and placing its window in a container. Two clickable labels each have an
 * indicator bar. switchTab recolours them and restarts the child with a type extra of 0 or 1, and
 * the screen starts at 0. Successful results for request codes 1 and 2 become a refresh broadcast.
 */
package com.galrovel.ui;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrovel.R;

/*
 * whitelist activity containing the white list and the black list
 */
public class InterceptWhiteActivity extends ActivityGroup{
	
	private TextView  whiteTab = null;
	private TextView blackTab = null;
	
	private View blackIndicator = null;
	private View whiteIndicator = null;
	
	private LinearLayout container = null;
	
	/**
	 * Set to 0 in onCreate; switchTab does not update it.
	 */
	int currentTab = 0;
	
	//switch list according to type
	final void switchTab(int type) {
		// Empties the container first, so only the newly started child's view is shown.
		container.removeAllViews();
		Intent intent = null; 
		
		// Only 0 and 1 are handled; any other type leaves intent null and the addFlags call below
		// throws.
		switch (type) {
		// Type 0 highlights blackTab and its indicator in light blue and greys whiteTab; type 1
		// does the reverse.
		case 0:
			whiteTab.setTextColor(getResources().getColor(R.color.col_gray));
			blackTab.setTextColor(getResources().getColor(R.color.col_light_blue));
			blackIndicator.setBackgroundColor(getResources().getColor(R.color.col_light_blue));
			whiteIndicator.setBackgroundColor(getResources().getColor(R.color.col_transparent));
			intent = new Intent(InterceptWhiteActivity.this, WhiteContactsActivity.class);
			intent.putExtra("type", 0);
			break;
			
		case 1:
			whiteTab.setTextColor(getResources().getColor(R.color.col_light_blue));
			blackTab.setTextColor(getResources().getColor(R.color.col_gray));
			blackIndicator.setBackgroundColor(getResources().getColor(R.color.col_transparent));
			whiteIndicator.setBackgroundColor(getResources().getColor(R.color.col_light_blue));
			intent = new Intent(InterceptWhiteActivity.this, WhiteContactsActivity.class);
			intent.putExtra("type", 1);
			break;
		}
		
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The id is the type as a string, "0" or "1", so each list keeps its own record in the
		// local activity manager; the returned window's decor view is what gets embedded.
		Window window = getLocalActivityManager().startActivity(""+type, intent);
		container.addView(window.getDecorView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Successful results for request codes 1 and 2 are rebroadcast as the refresh action with
		// the code attached, so receivers can reload; other results only reach the superclass.
		if ((requestCode == 1 || requestCode == 2)
				&& resultCode == RESULT_OK) {
			Intent intent = new Intent("com.galrovel.ui.refresh.whitecontacts.action");
			intent.putExtra("requestCode", requestCode);
			sendBroadcast(intent);
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.interceptwhiteactivity);

		currentTab = 0;
		
		whiteTab = (TextView) findViewById(R.id.interceptwhite_white_tv);
		blackTab = (TextView) findViewById(R.id.interceptwhite_black_tv);
		
		blackIndicator = (View) findViewById(R.id.interceptwhite_black_view);
		whiteIndicator = (View) findViewById(R.id.interceptwhite_white_view);
		container = (LinearLayout) findViewById(R.id.interceptwhite_container_ll);
		
		whiteTab.setOnClickListener(new InterceptWhiteTabListener(this));
		blackTab.setOnClickListener(new InterceptBlackTabListener(this));
		
		switchTab(currentTab);
	}
	
}
