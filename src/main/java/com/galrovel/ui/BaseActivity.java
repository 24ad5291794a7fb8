/*
 * Abstract base for the app's screens. onCreate runs the template steps in a fixed order:
 * initLayout, then initViews, then bindClickListeners. Subclasses request window features and set
 * content in initLayout. The class also provides the custom title bar setup, toasts, dial and SMS
 * intents, a login freshness check and a delayed finish. Activities pushed through pushActivity go
 * onto one static stack that all instances share.
 */
package com.galrovel.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.galrovel.R;
import com.galrovel.model.SmsMessage2;
import com.galrovel.service.ListenerService;
import com.galrovel.backup.PrivacySmsStore;
import com.galrovel.util.AccountPrefs;
import com.galrovel.util.SmsHelper;

import java.util.Date;
import java.util.Stack;
import java.util.Timer;

public abstract class BaseActivity extends Activity {
    
	/**
	 * The stack is static, so it keeps a reference to each pushed activity beyond that activity's
	 * own lifetime. The subclasses shown here call this from initLayout.
	 */
	public static void pushActivity(Activity ac){
		activityStack.push(ac);
	}

    private static Stack activityStack = new Stack();
    
    
    private String messageKey = "MessageString";
    
    
    
    /**
     * Copies the dialog window's current attributes and sets the width to 0.85 of the display
     * width; for example, a 480 px screen gives 408. The caller must still apply the result with
     * setAttributes.
     */
    protected final WindowManager.LayoutParams buildDialogParams(Dialog dialog){
    	 Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		 WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		 lp.width = (int)(d.getWidth() * 0.85); // 宽度为屏幕的0.85倍
		 return lp;
    }
    
    protected Button leftButton = null;
    protected Button rightButton = null;
    protected TextView titleView = null;
    
    private boolean active = true;
    
    protected abstract void initLayout();
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// SmsHelper is initialised with the application context before any subclass hook runs, so
    	// those hooks can use it.
    	SmsHelper.getInstance(this.getApplicationContext());
    	super.onCreate(savedInstanceState);
    	// bindClickListeners runs last because it needs leftButton and rightButton, which
    	// initViews looks up.
    	initLayout();
    	initViews();
    	bindClickListeners();
    }
    
    protected final int saveSmsRecord(SmsMessage2 record){
    	return PrivacySmsStore.getInstance(this).saveToLocalDb(record);
    }
    
    /**
     * The service receives type 1, the sender's name, the address, the body and the local record
     * id in a single bundle.
     */
    protected final void sendSmsToService(SmsMessage2 message, int recordId){
		Intent serviceIntent = new Intent(this,ListenerService.class);
    	Bundle bundle = new Bundle();
    	bundle.putInt("type", 1);
    	bundle.putString("sms_name", message.name);
    	bundle.putString("sms_phonenum", message.address);
    	bundle.putString("sms_body", message.body);
    	bundle.putInt("sms_id", recordId);
    	serviceIntent.putExtras(bundle);
    	this.startService(serviceIntent);
    }
    
    protected final void setupTitleBar(int leftIcon, int title, int rightIcon){
    	// A title id of 0 becomes an empty string, which selects the shorter 20 dp title height
    	// below.
    	setupTitleBarFull(leftIcon,"",title == 0 ? "" : getResources().getString(title) , rightIcon, "");
    }
    
    protected final void setupTitleBarFull(int leftIcon, String leftText, String title, int rightIcon, String rightText){
    	// This takes effect only if FEATURE_CUSTOM_TITLE was requested before setContentView, as
    	// the subclasses do in initLayout.
    	getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar);  
    	// Views are looked up only when at least one of them is missing, so later calls reuse the
    	// cached references.
    	if(leftButton == null || rightButton == null || titleView == null){
    	    leftButton = (Button)this.findViewById(R.id.Button_TitleBar_Left);
        	rightButton= (Button)this.findViewById(R.id.Button_TitleBar_Right);
        	titleView = (TextView)this.findViewById(R.id.TextView_TitleBar_Title);
    	}
    	if(leftButton != null){
        	leftButton.setText(leftText);
    		// An icon id of 0 clears the button's background.
    		leftButton.setBackgroundResource(leftIcon);
    	}
    	if(rightButton != null){
        	rightButton.setText(rightText);
    		rightButton.setBackgroundResource(rightIcon);
    	}
		if(TextUtils.isEmpty(title)){
			// Converts dp to pixels with rounding. At a density of 1.5, 20 dp gives (int)(30.5) =
			// 30 px, and 25 dp gives (int)(38.0) = 38 px.
			float scale = getResources().getDisplayMetrics().density;
			int height = (int)(20 * scale + 0.5f);
			if(titleView != null){
				titleView.setHeight(height);
			}
		} else {
			float scale = getResources().getDisplayMetrics().density;
			int height = (int)(25 * scale + 0.5f);
			if(titleView != null){
				titleView.setHeight(height);
   				titleView.setText(title);
			}
		}
		if(titleView != null){
			titleView.setBackgroundResource(0);
		}
    }
    
    protected final void showShortToast(String message){
    	Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
    
    protected final void showShortToast(int message){
    	Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
    
    protected final void showLongToast(int message){
    	Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
    
    protected final void dialPhone(String phone){
    	// ACTION_DIAL opens the dialer with the number filled in but does not place the call.
    	Uri uri = Uri.parse("tel://" + phone);
    	Intent it = new Intent(Intent.ACTION_DIAL,uri);
    	this.startActivity(it);
    }
    
    protected final void sendSmsTo(String phone){
    	Intent it = new Intent(Intent.ACTION_SENDTO, Uri.parse("sms:"+phone));
    	this.startActivity(it);
    }
    
    protected final void shareSmsBody(String body){
    	Intent it = new Intent(Intent.ACTION_SENDTO, Uri.parse("sms:"));
    	it.putExtra("sms_body", body);
    	this.startActivity(it);
    }
    
    protected final String getAppTitleWithVersion(){

    	final String PACKAGE_NAME = getApplicationContext().getPackageName();
        // If the package lookup fails, the version falls back to "1.0", giving for example the app
        // name followed by " V1.0".
        String versioncode = "1.0";
        String appName = getString(R.string.app_name);
        try {
            PackageManager pm = getPackageManager();
            pm.getPackageInfo(PACKAGE_NAME, 0);
            versioncode = pm.getPackageInfo(PACKAGE_NAME, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        
    	return appName + " V" + versioncode;
    }
    
    protected final String getVersionTag(){
    	final String PACKAGE_NAME = getApplicationContext().getPackageName();
        String versioncode = "1.0";
        try {
            PackageManager pm = getPackageManager();
            pm.getPackageInfo(PACKAGE_NAME, 0);
            versioncode = pm.getPackageInfo(PACKAGE_NAME, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    	return " V" + versioncode;
    }
    
    protected final void setFullScreen(){
	    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	      WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }
    
    /**
     * The left button gets BaseActivityFinishListener and the right button gets
     * BaseActivityEmptyListener. A subclass can override this method to bind other listeners.
     */
    protected void bindClickListeners(){
    	if(leftButton != null){
    		leftButton.setOnClickListener(new BaseActivityFinishListener(this));
    	}
    	if(rightButton != null){
    		rightButton.setOnClickListener(new BaseActivityEmptyListener(this));
    	}
    }

    protected void initViews(){
		leftButton = (Button)this.findViewById(R.id.Button_TitleBar_Left);
		rightButton= (Button)this.findViewById(R.id.Button_TitleBar_Right);
		titleView = (TextView)this.findViewById(R.id.TextView_TitleBar_Title);
    }
    
    /**
     * Returns false only when the account and the user id are both non-empty and the login time is
     * less than 600000 ms old. For example, a check 599999 ms after login needs no login, but one
     * at 600000 ms does.
     */
    protected final boolean needsLogin(){
    	    	
    	String username = AccountPrefs.getInstance(this).getAccount();
    	boolean needLogin = true;
    	if(username != null && !username.equals("")){
    		String userId = AccountPrefs.getInstance(this).getUserId();
    		if(userId != null && !userId.equals("")){
    			long now = new Date().getTime();
    			// a login stays valid for ten minutes
    			if(now - AccountPrefs.getInstance(this).getLoginTime() < 600000){
    				needLogin = false;
    			}
    		}
    	}
    	return needLogin;
    }
    
    /**
     * FinishActivityTask runs 1500 ms from now on the Timer's own background thread, not on the UI
     * thread.
     */
    protected final void finishAfterDelay(){
    	Timer timer = new Timer();
    	
    	timer.schedule(new FinishActivityTask(this), new Date(System.currentTimeMillis() + 1500));
    	
    }
}
