/*
 * Third setup step: the anti-theft password is typed twice and savePassword checks it, stores it
 * in AntiTheftPrefs and then opens step four. The watcher and click listener receive this activity
 * to act on its fields.
 */
package com.galrovel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.galrovel.R;
import com.galrovel.util.AntiTheftPrefs;

/**
 * 防盗设置引导-3
 * 
 */
public class AntitheftSetting3 extends BaseActivity {
	/** 密码输入框 */
	EditText pswd1Edit = null;
	/** 密码确认框 */
	EditText pswd2Edit = null;
	/** 下一步按钮 */
	private Button nextBtn = null;

	@Override
	protected final void initLayout() {
		// 设置窗口特征,使用自定义标题栏
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		// 设置布局文件
		setContentView(R.layout.antitheftsetting3);
		setupTitleBar(0, R.string.antitheft_setting_title2, 0);
	}

	@Override
	protected final void initViews() {
		pswd1Edit = (EditText) findViewById(R.id.antitheft_setting3_pswd1_et);
		pswd2Edit = (EditText) findViewById(R.id.antitheft_setting3_pswd2_et);

		pswd2Edit.setFocusable(true);
		pswd2Edit.setFocusableInTouchMode(true);

		pswd1Edit.addTextChangedListener(new AntitheftSetting3PinWatcher(this));
		nextBtn = (Button) findViewById(R.id.antitheft_setting3_next_btn);
		nextBtn.setOnClickListener(new AntitheftSetting3ClickListener(this));
		super.initViews();
	}

	public final void savePassword() {
		String pswd1 = pswd1Edit.getText().toString();
		String pswd2 = pswd2Edit.getText().toString();
		boolean success = false;
		// Checks run in order and only the first failure is reported. For example, "abc" and "abc"
		// pass the empty and match checks but fail the length check at 3 < 6, so only the
		// too-short toast is shown.
		if (pswd1 != null && !pswd1.equals("")) {
			if (pswd2 != null && !pswd2.equals("")) {
				if (pswd1.equals(pswd2)) {
					if (pswd1.length() >= 6) {
						AntiTheftPrefs manager = AntiTheftPrefs
								.getInstance(this);
						if (manager.setSafePassword(pswd1)) {
							showShortToast(R.string.toast_pswd_succ);
							success = true;
						} else {
							showShortToast(R.string.toast_pswd_fail);
						}
					} else {
						showShortToast(R.string.toast_pswd_short);
					}
				} else {
					showShortToast(R.string.toast_pswd_different);
				}
			} else {
				showShortToast(R.string.toast_pswd_reinput);
			}
		} else {
			showShortToast(R.string.toast_pswd_input);
		}
		// The next step opens, and this screen closes, only after a successful save.
		if (success) {
			startActivity(new Intent(AntitheftSetting3.this,
					AntitheftSetting4.class));
			super.finish();
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
	}
}
