/*
 * Last setup step: the complete button calls finishSetup, which records that setup is done, turns
 * protection on and opens the anti-theft settings screen.
 */
package com.galrovel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import com.galrovel.R;
import com.galrovel.util.AntiTheftPrefs;

/**
 * 防盗设置引导-4
 * 
 */
public class AntitheftSetting4 extends BaseActivity {
	private Button completeBtn = null;

	@Override
	protected final void initLayout() {
		// 设置窗口特征,使用自定义标题栏
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		// 设置布局文件
		setContentView(R.layout.antitheftsetting4);
		setupTitleBar(0, R.string.antitheft_setting_title3, 0);
		completeBtn = (Button) findViewById(R.id.antitheft_setting4_complete_btn);
		completeBtn.setOnClickListener(new AntitheftSetting4ClickListener(this));
	}

	public final void finishSetup() {
		AntiTheftPrefs manager = AntiTheftPrefs.getInstance(this);
		// Only the completion write decides success; the return value of setSafeOn is ignored. On
		// failure the user stays here and can press complete again.
		if (manager.markSafeCompleted()) {
			manager.setSafeOn(true);
			showShortToast(R.string.toast_antitheft_settingcomplete);
			startActivity(new Intent(AntitheftSetting4.this,
					AntitheftActivity.class));
			super.finish();
		} else {
			showShortToast(R.string.toast_antitheft_settingfail);
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
	}
}
