/*
 * Edits a single name kept in VipPrefs. initLayout fetches the prefs instance, initViews prefills
 * the edit box from it, and submitName writes the typed value back. On success the screen returns
 * RESULT_OK to its caller.
 */
package com.galrovel.ui;

import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.galrovel.R;
import com.galrovel.util.VipPrefs;

/**
 * VIP命名窗口
 */
public class VipSettingVipNameActivity extends BaseActivity{
	private EditText nameEdit=null;
	private VipPrefs settings =null;
	private Button saveButton=null;
	private Button cancelButton=null;
	@Override
	protected final void initLayout() {
		// initViews and submitName both read settings, so they rely on initLayout having run
		// first.
		settings = VipPrefs.getInstance(this);			// 全局变量初始化
		pushActivity(this);								//放入activitylist
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.vipsettingvipname);
		// 初始化标题栏
		this.setupTitleBar(R.drawable.ic_tb_button_back, R.string.title_vipname, 0);
	}

	@Override
	protected final void initViews(){
		//初始化编辑框并进行绑定
		nameEdit=(EditText)findViewById(R.id.vipsetting_vipname_et);
		// The box opens with the stored name, so saving without edits writes the same value again.
		nameEdit.setText(settings.getVipName());
		//初始化按钮，绑定监听器
		saveButton=(Button)findViewById(R.id.vipsetting_vipname_set_btn);
		saveButton.setOnClickListener(new VipNameClickListener(this));
		cancelButton=(Button)findViewById(R.id.vipsetting_vipname_cancel_btn);
		cancelButton.setOnClickListener(new VipNameCloseListener(this));
        super.initViews();
	}
	
	/**
	 * 执行VIP名称设置操作
	 */
	public final void submitName(){
		String vipname=nameEdit.getText().toString();
		// Only a fully empty box is rejected; no trim is done, so a name of just spaces is
		// accepted.
		if(vipname==null||vipname.equals("")){
			showShortToast(R.string.toast_vipname_input);
		}else{
			if(settings.setVipName(vipname)){
				showLongToast(R.string.toast_vipname_succ);
				// RESULT_OK is set before finishAfterDelay is called.
				setResult(RESULT_OK);
				finishAfterDelay();
			}else{
				// When setVipName returns false the screen stays open with the typed text intact,
				// so the user can retry.
				showShortToast(R.string.toast_vipname_fail);
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
