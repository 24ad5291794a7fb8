/*
 * Shows a declaration text loaded from a raw resource, above an OK button and a Cancel button
 * whose setup depends on whether AccountPrefs reports the declaration as already accepted.
 * BaseActivity.onCreate calls initLayout and then initViews, so the content view exists before any
 * view lookup.
 */
package com.galrovel.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrovel.R;
import com.galrovel.util.AccountPrefs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class BackUpDeclareActivity extends BaseActivity{
	private Button okButton = null;
	private Button cancelButton = null;
	
	/**
	 * Reads the resource line by line and appends "\n" after each line, so a non-empty result
	 * always ends with a newline. An empty resource gives "". On a read error it returns whatever
	 * was read up to that point.
	 */
	private String getText(){
		InputStream is = this.getResources().openRawResource(R.raw.declare);
    	BufferedReader reader =null;
    	String s = "";
    	String line =null;
		try {
			reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			while((line=reader.readLine()) != null ){
				s = s + line + "\n";
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch(IOException e){
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch(IOException e){
				e.printStackTrace();
			}
		}
		return s;
	}
	
	@Override
	protected final void initLayout() {
		BaseActivity.pushActivity(this);
    	// Android requires window features to be requested before setContentView, so this order
    	// must stay.
    	requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
    	setContentView(R.layout.backupdeclare);
    	setupTitleBar(0, R.string.declare_title, 0);
	}

	@Override
	protected final void initViews() {
		getIntent().getIntExtra("type", -1);
		((TextView)this.findViewById(R.id.backup_declare_tv)).setText(getText());
		((LinearLayout)this.findViewById(R.id.backup_declare_ll)).setVisibility(View.VISIBLE);
		boolean isDeclare = AccountPrefs.getInstance(this).isDeclare();
		Button ok = (Button)this.findViewById(R.id.backup_declare_ok_btn);
		Button cancel = (Button)this.findViewById(R.id.backup_declare_cancel_btn);
		// Once the declaration is accepted, only an OK button remains. Before that, the user sees
		// Agree next to a visible Cancel.
		if(isDeclare){
			ok.setText(R.string.ok);
			cancel.setVisibility(View.GONE);
		} else {
			ok.setText(R.string.agree);
		}
		okButton = (Button)this.findViewById(R.id.backup_declare_ok_btn);
		okButton.setOnClickListener(new BackUpConfirmListener(this));
		cancelButton = (Button)this.findViewById(R.id.backup_declare_cancel_btn);
		cancelButton.setOnClickListener(new BackUpCancelListener(this));
		// The superclass looks up the title bar views here, which works only because
		// setContentView already ran in initLayout.
		super.initViews();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
