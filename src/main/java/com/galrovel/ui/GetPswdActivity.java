/*
 * One screen serves six request codes from the intent. Codes 14 and 15 save a recovery email, 16,
 * 17 and 18 recover a password by email, and 19 changes the account email. initLayout picks the
 * title bar, and initViews sets the hint or prefills the fields for the code. onSubmit validates
 * the email; 14 and 15 save it immediately, while the others start a worker thread behind a
 * progress dialog. buildEmailContent, getEmailTitle and handleUploadResult have package access and
 * are not called within this class. handleUploadResult saves the password or newEmail field into
 * the prefs store matching requestType.
 */
package com.galrovel.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrovel.R;
import com.galrovel.util.AccountPrefs;
import com.galrovel.util.AntiTheftPrefs;
import com.galrovel.util.SmsHelper;
import com.galrovel.util.VipPrefs;

public class GetPswdActivity extends BaseActivity
{
	/**
	 * request type, -1:illegal, 14:vip setting 15:antitheft setting 16:vip get password 17:antitheft get password 18:login get password 19:change email
	 */
	int requestType = 0;
	
	private EditText emailEdit = null;   //邮箱编辑框
	private EditText accountEdit = null;    //账户编辑框
	
	/**
	 * One dialog guards all three worker threads; each start is skipped while it is showing.
	 */
	ProgressDialog progressDialog = null;
	
	/**
	 * handleUploadResult stores this value into the VIP, anti-theft or account prefs for request
	 * 16, 17 or 18 respectively.
	 */
	String password = "";
	/**
	 * Set by onSubmit for request 19 just before GetPswdEmailThread starts, then persisted by
	 * handleUploadResult.
	 */
	String newEmail = "";       //修改邮箱后的新邮箱
	
	private Button setButton = null;       //设置按钮
	private Button cancelButton = null;    //取消按钮
	
	/**
	 * 根据请求类型生成找回密码邮件的内容
	 */
	final String buildEmailContent(String detail)
	{
		// Only codes 16 to 18 produce text. For example, 16 gives vip_1 + detail + vip_2; every
		// other code returns an empty string.
		String content = "";
		
		if (this.requestType == 16)
		{
			content = this.getString(R.string.email_getpswd_content_vip_1) + detail
					+ this.getString(R.string.email_getpswd_content_vip_2);
		}
		else if (this.requestType == 17)
		{
			content = this.getString(R.string.email_getpswd_content_antitheft_1) + detail
					+ this.getString(R.string.email_getpswd_content_antitheft_2);
		}
		else if (this.requestType == 18)
		{
			content = this.getString(R.string.email_getpswd_content_account_1) + detail
					+ this.getString(R.string.email_getpswd_content_account_2);
		}
		
		return content;
	}
	
	/**
	 * 上传成功后，保存结果并提示
	 */
	final void handleUploadResult()
	{
		TextView hintView = (TextView)this.findViewById(R.id.getpswd_hint_tv);
		
		// For codes 16 to 18, a successful save shows a toast, writes the same text into the hint
		// and finishes after a delay. A failed save only shows a short toast and keeps the screen
		// open. Codes 14 and 15 do nothing here.
		if (this.requestType == 16)
		{
			if (VipPrefs.getInstance(this).setVipPassword(this.password))
			{
				this.showLongToast(R.string.toast_getpswd_succ_vip);
				hintView.setText(R.string.toast_getpswd_succ_vip);
				this.finishAfterDelay();
			}
			else
			{
				this.showShortToast(R.string.toast_getpswd_fail);
			}
		}
		else if (this.requestType == 17)
		{
			if (AntiTheftPrefs.getInstance(this).setSafePassword(this.password))
			{
				this.showLongToast(R.string.toast_getpswd_succ_antitheft);
				hintView.setText(R.string.toast_getpswd_succ_antitheft);
				this.finishAfterDelay();
			}
			else
			{
				this.showShortToast(R.string.toast_getpswd_fail);
			}
		}
		else if (this.requestType == 18)
		{
			if (AccountPrefs.getInstance(this).setUserPassword(this.password))
			{
				this.showLongToast(R.string.toast_getpswd_succ_account);
				hintView.setText(R.string.toast_getpswd_succ_account);
				this.finishAfterDelay();
			}
			else
			{
				this.showShortToast(R.string.toast_getpswd_fail);
			}
		}
		else if (this.requestType == 19)
		{
			// Request 19 reports RESULT_OK and stores the new email without checking the setter's
			// return value.
			this.setResult(RESULT_OK);
			AccountPrefs.getInstance(this).setUserEmail(this.newEmail);
			this.showLongToast(R.string.toast_email_change_succ);
			this.finishAfterDelay();
		}
	}
	
	/**
	 * 根据请求类型取得邮件标题
	 */
	final String getEmailTitle()
	{
		if (this.requestType == 16)
		{
			return this.getString(R.string.email_getpswd_title_vip);
		}
		else if (this.requestType == 17)
		{
			return this.getString(R.string.email_getpswd_title_antitheft);
		}
		else if (this.requestType == 18)
		{
			return this.getString(R.string.email_getpswd_title_account);
		}
		// Codes 14, 15, 19 and any unknown code get an empty title.
		return "";
	}
	
	@Override
	protected final void initLayout()
	{
		this.pushActivity(this);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.getpswd);    //指定到 xml
		
		//区分rquestType
		this.requestType = this.getIntent().getIntExtra("requestcode_id", -1);
		
		// requestType is -1 when the extra is missing; such codes, and any code outside 14 to 19,
		// get no title bar setup.
		if(this.requestType == 14 || this.requestType == 15)   //vip / antitheft setting
		{
			this.setupTitleBar(R.drawable.ic_tb_button_back, R.string.vipsetting_email, 0);   //标题栏
		}
		else if(this.requestType == 16 || this.requestType == 17 || this.requestType == 18)   //password get
		{
			//设置标题栏
			this.setupTitleBar(R.drawable.ic_tb_button_back, R.string.getpswd, 0);
		}
		else if(this.requestType == 19)   //change email
		{
			this.setupTitleBar(R.drawable.ic_tb_button_back,R.string.system_changgeemail, 0);
		}
		
	}
	
	@Override
	protected final void initViews()
	{
		this.emailEdit = (EditText)this.findViewById(R.id.getpswd_et);
		this.accountEdit = (EditText)this.findViewById(R.id.getpswd_account_et);
		
		LinearLayout accountLayout = (LinearLayout)this.findViewById(R.id.getpswd_account_ll);
		// The account row starts hidden and is shown only for request 18.
		accountLayout.setVisibility(View.GONE);
		
		if (this.requestType == 14 || this.requestType == 16)    //vip setting   vip password get
		{
			this.emailEdit.setHint(R.string.emailsetting_input_vip_hint);  //设置hint
		}
		else if (this.requestType == 15 || this.requestType == 17)   //antitheft setting   antitheft password get
		{
			this.emailEdit.setHint(R.string.emailsetting_input_antitheft_hint);  //设置hint
		}
		else if (this.requestType == 18)  //login password get
		{
			//显示说明文字
			accountLayout.setVisibility(View.VISIBLE);
			
			//显示本机账号
			String account = AccountPrefs.getInstance(this).getAccount();
			// Prefills the stored account so login recovery starts from it.
			this.accountEdit.setText(account);
		}
		else if (this.requestType == 19)  //change email
		{
			// Request 19 starts with the currently stored email in the box.
			String newEmail =  AccountPrefs.getInstance(this).getUserEmail();
			this.emailEdit.setText(newEmail);
		}
		
		this.setButton = (Button)this.findViewById(R.id.getpswd_set_btn);
		this.setButton.setOnClickListener(new GetPswdSubmitListener(this));
		
		this.cancelButton = (Button)this.findViewById(R.id.getpswd_cancel_btn); 
		this.cancelButton.setOnClickListener(new GetPswdCancelListener(this));
		
		super.initViews();
	}
	
	/**
	 * 点击设置/改变密码
	 */
	public final void onSubmit()
	{
		
		//判断邮箱地址合法性
		String email = this.emailEdit.getText().toString();
		boolean valid = false;
		
		// An empty box and a malformed address get different toasts; only an address accepted by
		// SmsHelper.isValidEmail reaches the request-specific branches.
		if (email == null || email.equals(""))
		{
			this.showShortToast(R.string.toast_email_input);
		}
		else if (!SmsHelper.isValidEmail(email))
		{	
			this.showShortToast(R.string.toast_email_input_error);
		}
		else
		{
			valid = true;
		}
		
		if (valid == true)
		{
			boolean success = false;
			
			// Codes 14 and 15 save synchronously and close the screen only when the save reports
			// success.
			if (this.requestType == 14)    //vip setting
			{
				success = VipPrefs.getInstance(this).setVipSafeEmail(email);
				
				if (success)
				{
					this.showShortToast(R.string.toast_save_succ);
					this.finish();
				}
				else
				{
					this.showShortToast(R.string.toast_save_fail);
				}
			}
			else if (this.requestType == 15)     //antitheft setting
			{
				success = AntiTheftPrefs.getInstance(this).setAntiTheftSafeEmail(email);
				
				if (success)
				{
					this.showShortToast(R.string.toast_save_succ);
					this.finish();
				}
				else
				{
					this.showShortToast(R.string.toast_save_fail);
				}
			}
			else if (this.requestType == 16)     //vip password get
			{
				String safeEmail = VipPrefs.getInstance(this).getVipSafeEmail();
				
				// Recovery needs an email already stored for the feature and an exact,
				// case-sensitive match with the typed one. Otherwise only a toast is shown.
				if (safeEmail == null || safeEmail.equals(""))
				{
					//提示错误
					this.showShortToast(R.string.email_getpswd_no_vip); 
				}
				else if (safeEmail.equals(email))
				{
					//上传邮箱，获取密码
					this.uploadEmail(email);
				}
				else
				{
					//邮箱不正确，提示错误
					this.showShortToast(R.string.email_getpswd_error_vip);
				}
			}
			else if (this.requestType == 17)     //antitheft password get
			{
				String safeEmail = AntiTheftPrefs.getInstance(this).getAntiTheftSafeEmail();
				
				if (safeEmail == null || safeEmail.equals(""))
				{
					//提示错误
					this.showShortToast(R.string.email_getpswd_no_antitheft);
				}
				else if (safeEmail.equals(email))
				{
					//上传邮箱，获取密码
					this.uploadEmail(email);
				}
				else
				{
					//邮箱不正确，提示错误
					this.showShortToast(R.string.email_getpswd_error_antitheft);
				}
			}
			
			else if (this.requestType == 18)    //login password get
			{
				// Example: "ab" is rejected as too short, while "abc" passes. An empty account
				// gets its own prompt.
				String account = this.accountEdit.getText().toString();
				boolean accountValid = false;
				
				if (account == null || account.equals(""))
				{
					this.showShortToast(R.string.toast_account_input);
				}
				else if (account.length() < 3)    //帐号过短，只允许3个字符以上
				{
					this.showShortToast(R.string.toast_account_input_short);    //shortToast帐号不能小于三位
				}
				else
				{
					accountValid = true;
				}
				
				if (accountValid)
				{
					// Unlike 16 and 17, the typed email is not compared with a stored one here;
					// both account and email go to GetPswdVerifyThread.
					if (this.progressDialog == null || !this.progressDialog.isShowing())
					{
						this.progressDialog = ProgressDialog.show(this,
								this.getResources().getString(R.string.title_load),
								this.getResources().getString(R.string.dlg_uploading));
						
						new GetPswdVerifyThread(this, account, email).start();
						
					}
				}
			}
			
			else if (this.requestType == 19)      //change email
			{
				if (this.progressDialog == null || !this.progressDialog.isShowing())
				{
					// Saved before the thread starts so handleUploadResult can store the address
					// once the upload succeeds.
					this.newEmail = email;   
					this.progressDialog = ProgressDialog.show(this, 
							this.getResources().getString(R.string.title_load), 
							this.getResources().getString(R.string.dlg_uploading));
							
					new GetPswdEmailThread(this, email).start();
				}
			}
		}
	}
	
	/**
	 * Shared by requests 16 and 17 after the email match, with the same guard against a dialog
	 * that is already showing.
	 */
	private void uploadEmail(String email)
	{
		if (this.progressDialog == null || !this.progressDialog.isShowing())
		{
			this.progressDialog = ProgressDialog.show(this, 
					this.getResources().getString(R.string.title_load), 
					this.getResources().getString(R.string.dlg_uploading));
					
			new GetPswdSendThread(this, email).start();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	Handler resultHandler = new GetPswdHandler(this); 
}
