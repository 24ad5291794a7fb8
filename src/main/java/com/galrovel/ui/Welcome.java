/*
 * Splash screen that shows the welcome layout, prepares SmsHelper and its directories, starts
 * ListenerService and loads the SDK level. It then schedules WelcomeTimerTask for one second
 * later. When the activity it started returns request code 1 with RESULT_OK, Mainwidget opens and
 * this screen finishes.
 */
package com.galrovel.ui;

import android.content.Intent;
import android.os.Bundle;

import com.galrovel.R;
import com.galrovel.provider.PhoneDataAccess;
import com.galrovel.service.ListenerService;
import com.galrovel.util.SmsHelper;

import java.util.Date;
import java.util.Timer;

public class Welcome extends BaseActivity {
    @Override
    protected final void initLayout(){
        // 显示欢迎页面
        this.setContentView(R.layout.welcome);
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Any other request code or result leaves this screen open.
	    if (requestCode == 1 && resultCode == RESULT_OK) {
            startActivity(new Intent(Welcome.this, Mainwidget.class));
            Welcome.this.finish();
	    }
		super.onActivityResult(requestCode, resultCode, data);
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        SmsHelper.getInstance();
        SmsHelper.createDirectories();
        SmsHelper.getInstance(getApplicationContext());
        Intent intent = new Intent(Welcome.this, ListenerService.class);
        this.startService(intent);
        
        PhoneDataAccess.loadSdkLevel();
        
        //设置一个Timer，1s后执行WelcomeTimerTask
        Timer timer = new Timer();
        long startTime = System.currentTimeMillis();
        // The run time is the start time plus 1000 ms. java.util.Timer runs the task on its own
        // background thread, not on the UI thread.
        timer.schedule(new WelcomeTimerTask(this), new Date(startTime + 1000));
    }
}
