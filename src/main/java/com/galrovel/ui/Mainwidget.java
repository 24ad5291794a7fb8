package com.galrovel.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrovel.R;
import com.galrovel.service.ListenerService;
import com.galrovel.service.PsCallService;
import com.galrovel.util.AntiTheftPrefs;
import com.galrovel.util.PrefsManager;
import com.galrovel.util.VipPrefs;

/**
 * Home screen with four tabs, indexed 0 intercept, 1 VIP, 2 backup, 3 anti-theft. setTabState,
 * updateTabPressed and the count updaters all rely on this order.
 */
public class Mainwidget extends BaseActivity {        
    /**
     * Created in initLayout and filled in initViews. Only holders 0 and 1 get callCountView and
     * smsCountView; 2 and 3 leave them unset.
     */
    private MainWidgetViewHolder[] tabs = null;
    
    private String callLabel = "";
    private String smsLabel = "";
    
    EditText vipPswdEdit = null;
    EditText antitheftPswdEdit = null;
    
    MainPopupWindow popupDialog = null;
    
    /**
     * Double-back exit. The first Back press shows a toast and arms this flag; a second press
     * while armed finishes. It is cleared in onCreate and onResume, so a press made before leaving
     * the screen does not count.
     */
    private boolean exitArmed = false;
                
    private VipPrefs vipSettings = null;
    private PrefsManager interceptStats = null;
            
    String updateUrl = "";
    
    private View.OnClickListener itemClickListener = new MainWidgetClickListener(this);
            
    private View.OnTouchListener itemTouchListener = new MainWidgetTouchListener(this);
                    
    Handler uiHandler = new MainWidgetHandler(this);
                            
    /**
     * Applies the pressed or normal look to one tab. Only tabs 0 and 1 have callCountView and
     * smsCountView, so only those two get recolored. The container tag mirrors the focus state as a
     * Boolean; initViews starts it at false.
     */
    final void setTabState(int tabIdx, int bgRes, int iconRes, boolean isFocused) {
        tabs[tabIdx].container.setBackgroundResource(bgRes);
        tabs[tabIdx].icon.setImageResource(iconRes);
        if (isFocused) {
            tabs[tabIdx].nameView.setTextColor(getResources().getColor(R.color.col_main_press));
        } else {
            tabs[tabIdx].nameView.setTextColor(getResources().getColor(R.color.col_main_normal));
        }
        if (tabIdx == 0 || tabIdx == 1) {
            if (isFocused) {
                tabs[tabIdx].callCountView.setTextColor(getResources().getColor(R.color.col_main_press));
                tabs[tabIdx].smsCountView.setTextColor(getResources().getColor(R.color.col_main_press));
            } else {
                tabs[tabIdx].callCountView.setTextColor(getResources().getColor(R.color.col_main_normal));
                tabs[tabIdx].smsCountView.setTextColor(getResources().getColor(R.color.col_main_normal));
            }
        }
        tabs[tabIdx].container.setTag(Boolean.valueOf(isFocused));
    }
    
    /* switches a tab between its pressed and normal look */
    static void updateTabPressed(Mainwidget mainwidget, int viewId, boolean pressed) {
        // Maps a tab container id to its index and its pressed or normal drawables. Any other id
        // leaves every view as it is.
        switch (viewId) {
        case R.id.main_intercept_ll:
            if (pressed) {
                mainwidget.setTabState(0, R.drawable.main_intercep_pressed, R.drawable.intercep_pressed, true);
                break;
            }
            mainwidget.setTabState(0, R.drawable.main_intercep_normal, R.drawable.intercep_normal, false);
            break;
        case R.id.main_vip_ll:
            if (pressed) {
                mainwidget.setTabState(1, R.drawable.main_vip_pressed, R.drawable.vip_pressed, true);
                break;
            }
            mainwidget.setTabState(1, R.drawable.main_vip_normal, R.drawable.vip_normal, false);
            break;
        case R.id.main_backup_ll:
            if (pressed) {
                mainwidget.setTabState(2, R.drawable.main_backup_pressed, R.drawable.backup_pressed, true);
                break;
            }
            mainwidget.setTabState(2, R.drawable.main_backup_normal, R.drawable.backup_normal, false);
            break;
        case R.id.main_antitheft_ll:
            if (pressed) {
                mainwidget.setTabState(3, R.drawable.main_antitheft_pressed, R.drawable.antitheft_pressed, true);
                break;
            }
            mainwidget.setTabState(3, R.drawable.main_antitheft_normal, R.drawable.antitheft_normal, false);
            break;
        default:
            break;
        }
    }
    
    /* opens the screen of a tab, or asks for its password first */
    static void onTabClicked(Mainwidget mainwidget, View view) {
        // Stays null when a password dialog is shown instead, so startActivity runs only for
        // screens opened directly.
        Intent intent = null;
        switch (view.getId()) {
        case R.id.main_intercept_ll:
            intent = new Intent(mainwidget, InterceptTabHostActivity.class);
            break;
        case R.id.main_vip_ll:
            // An empty stored VIP password means none has been set yet. The setup screen opens
            // with request code 4 in place of the login dialog.
            if (VipPrefs.getInstance(mainwidget).getVipPassword().equals("")) {
                intent = new Intent(mainwidget, VipSettingPswdActivity.class);
                intent.putExtra("requestcode_id", 4);
                break;
            }
            // Clears earlier input before the dialog shows. On the first show this hits the
            // placeholder from initViews, and onCreateDialog then swaps in the dialog's own field.
            // After that, later clears reach the visible field.
            mainwidget.vipPswdEdit.setText("");
            mainwidget.showDialog(0);
            break;
        case R.id.main_backup_ll:
            intent = new Intent(mainwidget, BackupActivity.class);
            break;
        case R.id.main_antitheft_ll:
            // Before anti-theft is set up, the first setup step opens instead of the password
            // dialog.
            if (!AntiTheftPrefs.getInstance(mainwidget).isAntiTheftSetup()) {
                intent = new Intent(mainwidget, AntitheftSetting1.class);
                break;
            }
            mainwidget.antitheftPswdEdit.setText("");
            mainwidget.showDialog(1);
            break;
        default:
            break;
        }
        if (intent != null) {
            mainwidget.startActivity(intent);
        }
    }
    
    private BroadcastReceiver vipSmsReceiver = new MainWidgetVipSmsReceiver(this);
        
    private BroadcastReceiver vipCallReceiver = new MainWidgetVipCallReceiver(this);
    
    private BroadcastReceiver interceptSmsReceiver = new MainWidgetInterceptSmsReceiver(this);
            
    private BroadcastReceiver interceptCallReceiver = new MainWidgetInterceptCallReceiver(this);
                    
    /**
     * A count above zero is shown in red through Html.fromHtml; zero or less shows as plain text.
     * For example, a call count of 3 becomes callLabel + ":<font color=Red>3</font>".
     */
    final void updateInterceptCounts() {
        // Does nothing until initViews has filled the holder for this tab.
        if (tabs != null && tabs[0] != null) {
            int call = interceptStats.getInterceptCallUnread();
            int sms = interceptStats.getInterceptSmsUnread();
            if (call > 0) {
                tabs[0].callCountView.setText(Html.fromHtml(callLabel + ":<font color=Red>" + call + "</font>"));
            } else {
                tabs[0].callCountView.setText(callLabel + ":" + call);
            }
            if (sms > 0) {
                tabs[0].smsCountView.setText(Html.fromHtml(smsLabel + ":<font color=Red>" + sms + "</font>"));
            } else {
                tabs[0].smsCountView.setText(smsLabel + ":" + sms);
            }
        }
    }
    
    /**
     * Same red-above-zero display as updateInterceptCounts, using the VIP unread counts.
     */
    final void updateVipCounts() {
        if (tabs != null && tabs[1] != null) {
            int call = vipSettings.getVipCallUnread();
            int sms = vipSettings.getVipSmsUnread();
            if (call > 0) {
                tabs[1].callCountView.setText(Html.fromHtml(callLabel + ":<font color=Red>" + call + "</font>"));
            } else {
                tabs[1].callCountView.setText(callLabel + ":" + call);
            }
            if (sms > 0) {
                tabs[1].smsCountView.setText(Html.fromHtml(smsLabel + ":<font color=Red>" + sms + "</font>"));
            } else {
                tabs[1].smsCountView.setText(smsLabel + ":" + sms);
            }
        }
    }
    
    @Override
    protected final void initLayout() {
        pushActivity(this);
        // requestWindowFeature must run before setContentView, or Android rejects the feature
        // request.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.mainwidget);
        setupTitleBar(R.drawable.icon_mid, R.string.title_main, R.drawable.title_pop_select);
        
        callLabel = getResources().getString(R.string.call_str);
        smsLabel = getResources().getString(R.string.sms_str);
        
        vipSettings = VipPrefs.getInstance(this);
        interceptStats = PrefsManager.getInstance(this);
        
        // One slot per tab, in the index order used everywhere else. The slots are filled in
        // initViews.
        this.tabs= new MainWidgetViewHolder[4];
    }
    
    @Override
    protected final void initViews() {        
        // The backup and anti-theft holders built below set no callCountView or smsCountView.
        MainWidgetViewHolder tab = new MainWidgetViewHolder(this);
        tab.container = (LinearLayout)findViewById(R.id.main_intercept_ll);
        tab.icon = (ImageView)findViewById(R.id.main_intercept_iv);
        tab.nameView = (TextView)findViewById(R.id.main_intercept_hint_tv);
        tab.callCountView = (TextView)findViewById(R.id.main_intercept_call_tv);
        tab.smsCountView = (TextView)findViewById(R.id.main_intercept_smsnum_tv);
        tabs[0] = tab;
        
        tab = new MainWidgetViewHolder(this);
        tab.container = (LinearLayout)findViewById(R.id.main_vip_ll);
        tab.icon = (ImageView)findViewById(R.id.main_vip_iv);
        tab.nameView = (TextView)findViewById(R.id.main_vip_hint_tv);
        tab.callCountView = (TextView)findViewById(R.id.main_vip_call_tv);
        tab.smsCountView = (TextView)findViewById(R.id.main_vip_smsnum_tv);
        tabs[1] = tab;
        
        tab = new MainWidgetViewHolder(this);
        tab.container = (LinearLayout)findViewById(R.id.main_backup_ll);
        tab.icon = (ImageView)findViewById(R.id.main_backup_iv);
        tab.nameView = (TextView)findViewById(R.id.main_backup_hint_tv);
        tabs[2] = tab;
        
        tab = new MainWidgetViewHolder(this);
        tab.container = (LinearLayout)findViewById(R.id.main_antitheft_ll);
        tab.icon = (ImageView)findViewById(R.id.main_antitheft_iv);
        tab.nameView = (TextView)findViewById(R.id.main_antitheft_hint_tv);
        tabs[3] = tab;
        
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].container.setOnTouchListener(itemTouchListener);
            tabs[i].container.setOnClickListener(itemClickListener);
            // Every tab starts in the normal state, matching the Boolean tag that setTabState
            // later writes.
            tabs[i].container.setTag(Boolean.valueOf(false));
        }
        
        // The VIP tab shows the user-chosen VIP name instead of a fixed label; onResume reads it
        // again.
        tabs[1].nameView.setText(VipPrefs.getInstance(Mainwidget.this).getVipName());
        
        // Placeholder editors, so onTabClicked can clear them before the real dialog fields exist.
        vipPswdEdit = new EditText(this);
        
        antitheftPswdEdit = new EditText(this);
        
        vipPswdEdit.setInputType(InputType.TYPE_CLASS_TEXT | 
                InputType.TYPE_TEXT_VARIATION_PASSWORD);
        antitheftPswdEdit.setInputType(InputType.TYPE_CLASS_TEXT | 
                InputType.TYPE_TEXT_VARIATION_PASSWORD);
                
        super.initViews();
    }
    @Override
	public void onCreate(Bundle icicle) {
    	super.onCreate(icicle);
    	
    	// Cleared on creation so a fresh screen never exits on the first Back press.
    	exitArmed = false;
    	
    	// Started on every creation. startService on a service that is already running only
    	// delivers another start request to it.
    	startService(new Intent(Mainwidget.this, ListenerService.class));
    	startService(new Intent(Mainwidget.this, PsCallService.class));
    	
        // Server sync runs on its own thread, off the UI thread.
        new ServerSyncThread(this).start();
    	
        rightButton.setOnClickListener(new MainWidgetMenuListener(this));
	    	            
        leftButton.setOnClickListener(new MainWidgetEmptyListener(this));
	}
    
    @Override
    protected Dialog onCreateDialog(int id) {
        // Dialog ids: 0 VIP password, 1 anti-theft password, 2 new-version prompt, 3 number-update
        // prompt. Any other id returns null.
        Dialog dialog = null;
        AlertDialog newVersionDlg;
        AlertDialog numberUpdateDlg;
        
        switch (id) {
        case 0:
            /* init input dialog */
            dialog = new Dialog(this, R.style.mydialog2);
            View viewOne = View.inflate(this, R.layout.inputpswddlg, null);
            dialog.setContentView(viewOne);
            
            // Replaces the placeholder so later clears in onTabClicked reach the field inside this
            // dialog.
            vipPswdEdit = (EditText) viewOne.findViewById(R.id.pswddlg_et);
            
            TextView hint = (TextView) viewOne.findViewById(R.id.inputpswdtip);
            hint.setHint(R.string.logindlg_vip_pswd_hint);
            
            Button btn = (Button) viewOne.findViewById(R.id.pswddlg_cancel_btn);
            btn.setOnClickListener(new DismissDialogClickListener(this, dialog));
            
            btn = (Button) viewOne.findViewById(R.id.pswddlg_ok_btn);
            btn.setOnClickListener(new VerifyPasswordClickListener(this, dialog));
            
            TextView title = (TextView) viewOne.findViewById(R.id.pswddlg_title_tv);
            title.setText(R.string.mainicon_vip);
            
            btn = (Button) viewOne.findViewById(R.id.pswddlg_getpswd_btn);
            btn.setOnClickListener(new GetPasswordClickListener(this, dialog));
            
            WindowManager.LayoutParams lpOne = buildDialogParams(dialog);
            dialog.getWindow().setAttributes(lpOne);
            break;
        case 1:
            /* init input dialog */
            dialog = new Dialog(this, R.style.mydialog2);
            View viewTwo = View.inflate(this, R.layout.inputpswddlg, null);
            dialog.setContentView(viewTwo);
            
            // Same swap as dialog 0, for the anti-theft password field.
            antitheftPswdEdit = (EditText) viewTwo.findViewById(R.id.pswddlg_et);
            TextView hintTwo = (TextView) viewTwo.findViewById(R.id.inputpswdtip);
            hintTwo.setHint(R.string.logindlg_antitheft_pswd_hint);
            
            Button btnTwo = (Button) viewTwo.findViewById(R.id.pswddlg_cancel_btn);
            btnTwo.setOnClickListener(new MainwidgetDismissListener(this, dialog));
            
            btnTwo = (Button) viewTwo.findViewById(R.id.pswddlg_ok_btn);
            btnTwo.setOnClickListener(new MainwidgetPasswordClickListener(this, dialog));
            
            TextView titleTwo = (TextView) viewTwo.findViewById(R.id.pswddlg_title_tv);
            titleTwo.setText(R.string.mainicon_antitheft);
            
            btnTwo = (Button) viewTwo.findViewById(R.id.pswddlg_getpswd_btn);
            btnTwo.setOnClickListener(new MainwidgetGetPswdClickListener(this, dialog));
            
            WindowManager.LayoutParams lpTwo = buildDialogParams(dialog);
            dialog.getWindow().setAttributes(lpTwo);
            break;
        case 2:
            /* init new version prompt dialog */
            newVersionDlg = new AlertDialog.Builder(this)
                .setTitle(R.string.prompt)
                .setMessage(R.string.newversion_hint)
                .setPositiveButton(R.string.ok, new OpenUrlClickListener(this))
                .setNegativeButton(R.string.cancel, new NoOpDialogClickListener(this)).create();
            dialog = newVersionDlg;
            break;
        case 3:
            /* init number-update prompt dialog */
            numberUpdateDlg = new AlertDialog.Builder(this)
                .setTitle(R.string.prompt)
                .setMessage(R.string.dlg_numberupdate_prompt)
                .setPositiveButton(R.string.ok, new NumberUpdateOkListener(this)).create();
            dialog = numberUpdateDlg;
            break;
        default:
            break;
        }
        return dialog;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isTaken = true;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // Back first closes the title-bar popup if it is showing, and leaves exit arming
            // untouched.
            if (popupDialog != null && popupDialog.popupWindow.isShowing()) {
                popupDialog.popupWindow.dismiss();
                break;
            }
            if (!exitArmed) {
                showShortToast(R.string.main_out);
                exitArmed = true;
            } else {
                finish();
            }
            break;
        default:
            isTaken = super.onKeyDown(keyCode, event);
            break;
        }
        return isTaken;
    }
    
    @Override
    protected void onPause() {
        // Each receiver is registered in onResume. Since onPause only follows onResume, every
        // unregister here has a matching registration. Updates therefore arrive only while the
        // screen is in front.
        unregisterReceiver(vipCallReceiver);
        unregisterReceiver(vipSmsReceiver);
        unregisterReceiver(interceptCallReceiver);
        unregisterReceiver(interceptSmsReceiver);
        
        super.onPause();
    }
    
    @Override
    protected void onResume() {
        // These action strings must match the ones the services broadcast, or the counts stop
        // refreshing live.
        registerReceiver(vipCallReceiver, new IntentFilter("com.galrovel.service.vip.call.action"));
        registerReceiver(vipSmsReceiver, new IntentFilter("com.galrovel.service.vip.sms.action"));
        registerReceiver(interceptCallReceiver, new IntentFilter("com.galrovel.service.intercept.call.action"));
        registerReceiver(interceptSmsReceiver, new IntentFilter("com.galrovel.service.intercept.sms.action"));
        
        exitArmed = false;
        
        // Broadcasts are not received while paused, so the counts are reread from the stored
        // values.
        updateVipCounts();
        
        updateInterceptCounts();
        
        if (tabs != null && tabs[1] != null) {
            // The VIP name may have been changed on another screen while this one was paused.
            tabs[1].nameView.setText(VipPrefs.getInstance(this).getVipName());
        }
        
        super.onResume();
    }
    
}
