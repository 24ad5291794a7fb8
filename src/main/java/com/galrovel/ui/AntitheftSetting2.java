/*
 * Second setup step, and also an edit screen when the intent extra "type" is 1. It edits the safe
 * hotline number and the SMS text. In setup mode the next button saves and moves on to step three.
 * In edit mode the visible back button, labelled OK, saves and closes, while the next button,
 * labelled back, closes without saving. A contact picked with request code 3 fills the number
 * field but is not stored until one of the buttons saves.
 */
package com.galrovel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.galrovel.R;
import com.galrovel.util.AntiTheftPrefs;

/**
 * 防盗设置引导-2
 * 
 */
public class AntitheftSetting2 extends BaseActivity {
	private EditText safeTelEdit = null;
	private EditText smsEdit = null;
	private AntiTheftPrefs antitheftManager = null;
	/** 窗口类型(0:设置模式，1:修改模式) */
	private int setupType = 0;
	/** 上一步/保存按钮 */
	private Button backBtn = null;
	/** 下一步/返回按钮 */
	private Button nextBtn = null;
	private Button addSafeTelBtn = null;

	/**
	 * Checks the number first and the SMS second, showing the toast for the first empty field. It
	 * returns true only when both setters return true. If storing the number fails, the SMS setter
	 * is not called because of the short-circuit.
	 */
	private boolean validateInput() {
		boolean retVal = false;
		String phoneNum = safeTelEdit.getText().toString();
		if (phoneNum != null && !phoneNum.equals("")) {
			String sms = smsEdit.getText().toString();
			if (sms != null && !sms.equals("")) {
				if (antitheftManager.setSafeHotlineNum(phoneNum)
						&& antitheftManager.setSafeSms(sms)) {
					showShortToast(R.string.toast_save_succ);
					retVal = true;
				} else {
					showShortToast(R.string.toast_save_fail);
				}
			} else {
				showShortToast(R.string.toast_input_sms);
			}
		} else {
			showShortToast(R.string.toast_input_safenum);
		}
		return retVal;
	}

	@Override
	protected final void initLayout() {
		Intent intent = getIntent();
		// A missing extra gives 0, which means setup mode.
		setupType = intent.getIntExtra("type", 0);
		// 设置窗口特征,使用自定义标题栏
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		// 设置布局文件
		setContentView(R.layout.antitheftsetting2);
		if (setupType == 1) {
			setupTitleBar(R.drawable.ic_tb_button_back,
					R.string.antitheft_title_safe, 0);
		} else {
			setupTitleBar(0, R.string.antitheft_setting_title1, 0);
		}
		antitheftManager = AntiTheftPrefs.getInstance(this);
	}

	@Override
	protected final void initViews() {
		safeTelEdit = (EditText) findViewById(R.id.antitheft_setting2_safetel_edittext);
		smsEdit = (EditText) findViewById(R.id.antitheft_setting2_sms_edittext);
		safeTelEdit.setText(antitheftManager.getSafeHotlineNum());
		smsEdit.setText(antitheftManager.getSafeSms());
		Button button = (Button) findViewById(R.id.antitheft_setting2_back_btn);
		// In edit mode the layout's back button becomes a visible OK button and the next button is
		// labelled back; in setup mode the back button is hidden.
		if (setupType == 1) {
			button.setVisibility(View.VISIBLE);
			button.setText(R.string.ok);
			button = (Button) findViewById(R.id.antitheft_setting2_next_btn);
			button.setText(R.string.back);
		} else {
			button.setVisibility(View.GONE);
		}
		backBtn = (Button) findViewById(R.id.antitheft_setting2_back_btn);
		backBtn.setOnClickListener(new AntitheftSetting2BackListener(this));
		nextBtn = (Button) findViewById(R.id.antitheft_setting2_next_btn);
		nextBtn.setOnClickListener(new AntitheftSetting2SaveListener(this));
		addSafeTelBtn = (Button) findViewById(R.id.antitheft_setting2_addsafetel_btn);
		addSafeTelBtn.setOnClickListener(new AntitheftSetting2ContactPickListener(
				this));
	}

	/**
	 * Edit mode closes without saving. Setup mode goes on to step three only after validateInput
	 * has stored both values.
	 */
	public final void onNextClicked() {
		if (setupType == 1) {
			super.finish();
		} else {
			if (validateInput()) {
				Intent intent = new Intent(AntitheftSetting2.this,
						AntitheftSetting3.class);
				startActivity(intent);
				super.finish();
			}
		}
	}

	/**
	 * Edit mode closes only after a successful save. Setup mode opens step one again without
	 * finishing this screen.
	 */
	public final void onBackClicked() {
		if (setupType == 1) {
			if (validateInput()) {
				super.finish();
			}
		} else {
			startActivity(new Intent(AntitheftSetting2.this,
					AntitheftSetting1.class));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the "phonenum" extra is read; a null number leaves the field unchanged.
		if (requestCode == 3 && resultCode == Activity.RESULT_OK
				&& data != null) {
			String phoneNum = data
					.getStringExtra("phonenum");
			if (phoneNum != null) {
				safeTelEdit.setText(phoneNum);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
	}
}
