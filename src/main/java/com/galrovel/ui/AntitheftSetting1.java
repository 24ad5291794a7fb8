/*
 * First page of the anti-theft setup guide: a title and one start button whose listener receives
 * this activity to move on to the next step.
 */
package com.galrovel.ui;

import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import com.galrovel.R;

/**
 * 防盗设置引导-1
 */
public class AntitheftSetting1 extends BaseActivity {
	private Button startBtn = null;

	@Override
	protected final void initLayout() {
		// 设置窗口特征,使用自定义标题栏
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		// 设置布局文件
		setContentView(R.layout.antitheftsetting1);
		setupTitleBar(0, R.string.antitheft_setting_title0, 0);
        startBtn = (Button) findViewById(R.id.antitheft_setting1_start_btn);
        startBtn.setOnClickListener(new AntitheftSetting1NextListener(this));
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
	}
}
