/*
 * initViews fills the field from VipPrefs and saveNotifyText writes it back. Only a successful
 * write returns RESULT_OK and finishes, which lets VipSettingActivity redraw on its request 3. A
 * failed write leaves the screen open with the typed text still in place.
 */
package com.galrovel.ui;

import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.galrovel.R;
import com.galrovel.util.VipPrefs;

/**
 * Edits the text shown for a new private message.
 */
public class VipSettingNotifyTextActivity extends BaseActivity {
	private EditText textEdit = null;

	final void saveNotifyText() {
		if (VipPrefs.getInstance(this).setVipNotifyText(textEdit.getText().toString())) {
			showShortToast(R.string.toast_save_succ);
			setResult(RESULT_OK);
			finish();
		} else {
			showShortToast(R.string.toast_save_fail);
		}
	}

	@Override
	protected final void initLayout() {
		pushActivity(this);
		// Android accepts requestWindowFeature only before setContentView, so this call has to
		// come first.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.vipsettingnotifytext);
		setupTitleBar(R.drawable.ic_tb_button_back, R.string.vipsetting_notifytextsetting, 0);
	}

	@Override
	protected final void initViews() {
		textEdit = (EditText) findViewById(R.id.vipsetting_notifytext_et);
		textEdit.setText(VipPrefs.getInstance(this).getVipNotifyText());
		Button saveButton = (Button) findViewById(R.id.vipsetting_notifytext_save_btn);
		saveButton.setOnClickListener(new NotifyTextActionClickListener(this));
		Button cancelButton = (Button) findViewById(R.id.vipsetting_notifytext_cancel_btn);
		cancelButton.setOnClickListener(new FinishActivityClickListener(this));
		super.initViews();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
