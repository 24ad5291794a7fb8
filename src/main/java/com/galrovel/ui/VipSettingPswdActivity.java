/*
 * Sets or changes one of two passwords, one stored through VipPrefs and one through
 * AntiTheftPrefs, and picks its mode from the "requestcode_id" intent extra. initLayout reads that
 * mode into requestCode and sets the title. initViews branches on the same value to choose the
 * hint, labels and which rows show. submit branches on it again for messages and storage. The
 * typed values pass through a fixed chain of checks: old password (change modes only), new
 * password, confirmation, match, then minimum length. Only input that passes every check reaches
 * the store.
 */
package com.galrovel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrovel.R;
import com.galrovel.util.AntiTheftPrefs;
import com.galrovel.util.SmsHelper;
import com.galrovel.util.VipPrefs;

/**
 * VIP及反小偷密码设置框
 */	
public class VipSettingPswdActivity extends BaseActivity{
	EditText newPswdEdit=null;			//新密码
	EditText confirmPswdEdit=null;		//确认密码
	EditText oldPswdEdit=null;			//旧密码
	EditText emailEdit=null;			//密保邮箱
	private Button addButton=null;		//确定（添加）按钮
	private Button cancelButton=null;	//取消（退出）按钮
	/**
	 * 调出窗口代码标志
	 *<br>4---VIP用户首次设置密码
	 *<br>5---VIP用户修改密码
	 *<br>6---反小偷首次设置安全密码
	 *<br>7---反小偷修改安全密码
	 */
    int requestCode=0;
    
    /**
     * 暂存文本项
     */
    private String pendingText="";
    
	@Override
	protected final void initLayout() {
		pushActivity(this);									//放入activitylist
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.vipsettingpswd);
		
		Intent intent=this.getIntent();
		// With no extra the mode is 0, which matches no branch here, in initViews or in submit's
		// storage step, so the screen keeps its layout defaults and a valid submit stores nothing.
		requestCode=intent.getIntExtra("requestcode_id", 0);
		if(requestCode==4){//VIP用户首次设置密码
			this.setupTitleBar(R.drawable.ic_tb_button_back, R.string.pwsd_vip_title, 0);
		}else if(requestCode==5){
			this.setupTitleBar(R.drawable.ic_tb_button_back, R.string.pwsd_vip_modify_title, 0);
		}else if(requestCode==6){
			this.setupTitleBar(R.drawable.ic_tb_button_back, R.string.pwsd_safe_title, 0);
		}else if(requestCode==7){
			this.setupTitleBar(R.drawable.ic_tb_button_back, R.string.pwsd_antitheft_modify_title, 0);
		}
		
	}
	
	@Override
	protected final void initViews(){
		newPswdEdit=(EditText)findViewById(R.id.vipsetting_pswd1_et);
		confirmPswdEdit=(EditText)findViewById(R.id.vipsetting_pswd2_et);
		oldPswdEdit=(EditText)findViewById(R.id.vipsetting_oldpswd_et);
		emailEdit=(EditText)findViewById(R.id.vipsetting_email_et);
		LinearLayout emailLayout=(LinearLayout)findViewById(R.id.vipsetting_email_ll);
		TextView hint=(TextView)findViewById(R.id.vipsetting_pswd_hint_tv);
		LinearLayout oldPswdLayout=(LinearLayout)findViewById(R.id.vipsetting_oldpswd_ll);
		TextView textView1=(TextView)findViewById(R.id.vipsetting_pswd1_hint_tv);
		TextView textView2=(TextView)findViewById(R.id.vipsetting_pswd2_hint_tv);
		
		// Mode 4 is the only mode that shows the email row, and modes 5 and 7 are the only ones
		// that show the old-password row; mode 6 hides both.
		if(requestCode==4){//VIP首次设置
			hint.setText(R.string.pwsd_vipnew_hint);
			emailLayout.setVisibility(View.VISIBLE);
			oldPswdLayout.setVisibility(View.GONE);
		}else if(requestCode==5){
			hint.setText(R.string.pwsd_vipsetting_hint);
			textView1.setText(R.string.modifyuser_pswd_new1);
			textView2.setText(R.string.modifyuser_pswd_new2);
			emailLayout.setVisibility(View.GONE);
			oldPswdLayout.setVisibility(View.VISIBLE);
		}else if(requestCode==6){
			hint.setText(R.string.pwsd_safenew_hint);
			emailLayout.setVisibility(View.GONE);
			oldPswdLayout.setVisibility(View.GONE);
		}else if(requestCode==7){
			hint.setText(R.string.pwsd_safesetting_hint);
			textView1.setText(R.string.modifyuser_pswd_new1);
			textView2.setText(R.string.modifyuser_pswd_new2);
			emailLayout.setVisibility(View.GONE);
			oldPswdLayout.setVisibility(View.VISIBLE);
		}
		
		newPswdEdit.setFocusable(true);
		newPswdEdit.setFocusableInTouchMode(true);
		confirmPswdEdit.setFocusable(true);
		confirmPswdEdit.setFocusableInTouchMode(true);
		emailEdit.setFocusable(true);
		emailEdit.setFocusableInTouchMode(true);
		
		//绑定编辑框
		oldPswdEdit.addTextChangedListener(new VipPswdOldFieldWatcher(this));
		// Each watcher and listener below is given this activity, so it can reach the fields and
		// methods declared here.
		newPswdEdit.addTextChangedListener(new VipPswdNewFieldWatcher(this));
		confirmPswdEdit.addTextChangedListener(new VipPswdConfirmFieldWatcher(this));
		
		//为按钮绑定监听器
		addButton=(Button)findViewById(R.id.vipsetting_pswd_add_btn);
		addButton.setOnClickListener(new VipPswdClickListener(this));
		cancelButton=(Button)findViewById(R.id.vipsetting_pswd_cancel_btn);
		cancelButton.setOnClickListener(new VipPswdCloseListener(this));
		
		// The base initViews runs only after every field and listener here has been set.
		super.initViews();
	}
	
	/**
	 * 提交密码设置
	 */
	public final void submit(){
		String newstr=newPswdEdit.getText().toString();
		String confirmstr=confirmPswdEdit.getText().toString();
		String oldstr=oldPswdEdit.getText().toString();
		// Only the email is trimmed; passwords are kept exactly as typed, so spaces count toward
		// the length rule.
		String emailstr=emailEdit.getText().toString().trim();
		
		// The first failing check shows its toast and ends the call. Modes 4 and 6 use the
		// first-time wording and every other mode uses the change wording.
		if((requestCode==5||requestCode==7)&&(oldstr==null||oldstr.equals(""))){
			//输入旧密码
			showShortToast(R.string.toast_oldpswd_input);
		}else if(newstr==null||newstr.equals("")){
			//设置密码
			if(requestCode==4||requestCode==6){
				showShortToast(R.string.toast_pswd_input);
			}else{
				showShortToast(R.string.toast_modifyuser_pswd_input);
			}
		}else if(confirmstr==null||confirmstr.equals("")){
			//再次设置密码
			if(requestCode==4||requestCode==6){
				showShortToast(R.string.toast_pswd_reinput);
			}else{
				showShortToast(R.string.toast_modifyuser_pswd_reinput);
			}
		}else if(!newstr.equals(confirmstr)){
			//密码不同
			if(requestCode==4||requestCode==6){
				showShortToast(R.string.toast_pswd_different);
			}else{
				showShortToast(R.string.toast_modifyuser_pswd_different);
			}
		}else if(newstr.length()<6){
			//密码少于六位
			if(requestCode==4||requestCode==6){
				showShortToast(R.string.toast_userpswd_short);
			}else{
				showShortToast(R.string.toast_modifypswd_newshort);
			}
		}else{
			// The email format is checked only in mode 4 and only when something was typed; a
			// blank email skips the check and is never stored.
			if(emailstr!=null&&emailstr.length()>0&&requestCode==4){
				SmsHelper.getInstance(this);
				if(!SmsHelper.isValidEmailFormat(emailstr)){
					//不合法的邮箱格式
					showShortToast(R.string.toast_email_input_error);
					return;
				}
			}
			//设置密码
			if(requestCode==4){//VIP用户首次设置密码
				// Because of the short-circuit, the email is written only after setVipPassword has
				// returned true. A false from setVipSafeEmail then still shows the failure toast,
				// even though the password call already succeeded.
				if(VipPrefs.getInstance(this).setVipPassword(newstr)&&(requestCode==4&&emailstr!=null&&emailstr.length()>0?
						VipPrefs.getInstance(this).setVipSafeEmail(emailstr):true)){
					showShortToast(R.string.toast_pswd_succ);
					if(requestCode==4){
						// After a successful first-time VIP setup the user goes straight on to the
						// VIP tab screen, and this screen closes.
						Intent intent=new Intent(VipSettingPswdActivity.this, VipTabHostActivity.class);
						startActivity(intent);
					}
					finish();
				}else{
					showShortToast(R.string.toast_pswd_fail);
				}
			}else if(requestCode==5){//VIP修改密码
				VipPrefs vipPrefs=VipPrefs.getInstance(this);
				// The typed old password must equal the stored one exactly; otherwise nothing is
				// written and an error toast is shown.
				if(vipPrefs.getVipPassword().equals(oldstr)){
					vipPrefs.setVipPassword(newstr);
					// Unlike modes 4 and 6, finish() is not called here; finishAfterDelay is
					// called instead.
					showLongToast(R.string.toast_modifypswd_vip_succ);
					//返回启动窗口
					finishAfterDelay();
				}else{
					showShortToast(R.string.toast_modifypswd_vipold_error);
				}
			}else if(requestCode==6){//反小偷首次设置安全密码
				// After the first anti-theft password is saved, the anti-theft setup screen opens
				// next.
				if(AntiTheftPrefs.getInstance(this).setSafePassword(newstr)){
					showShortToast(R.string.toast_pswd_succ);
					//跳到反小偷设置界面
					if(requestCode==6){
						Intent intent=new Intent(VipSettingPswdActivity.this, AntitheftSetting1.class);
						startActivity(intent);
					}
					finish();
				}else{
					showShortToast(R.string.toast_pswd_fail);
				}
			}else if(requestCode==7){//修改安全密码
				AntiTheftPrefs antiTheftPrefs=AntiTheftPrefs.getInstance(this);
				// Same old-password rule as the VIP change mode, but checked against the
				// anti-theft store.
				if(antiTheftPrefs.getSafePassword().equals(oldstr)){
					antiTheftPrefs.setSafePassword(newstr);
					showLongToast(R.string.toast_modifypswd_antitheft_succ);
					//返回启动窗口
					finishAfterDelay();
				}else{
					showShortToast(R.string.toast_modifypswd_antitheftold_error);
				}
			}
		}
	}//submit()
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
