/*
 * Shows the app name and version tag. The version row gets CheckVersionClickListener, and
 * checkUpdate shows a progress dialog while CheckVersionThread runs, with updateHandler built at
 * construction. Dialog 0 announces a new version and wires OK to CheckVersionDownloadListener and
 * Cancel to CheckVersionDialogListener.
 */
package com.galrovel.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrovel.R;

public class CheckVersionActivity extends BaseActivity {
	ProgressDialog progressDialog = null;
	String updateUrl = "";
	private LinearLayout versionLayout = null;
	
	Handler updateHandler = new CheckVersionHandler(this);
	
	@Override
	protected final void initLayout() {
		pushActivity(this);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.checkupdate);
        setupTitleBar(R.drawable.ic_tb_button_back, R.string.checkversion,0);
	}

	@Override
	protected final void initViews() {
		((TextView)this.findViewById(R.id.checkupdate_tv)).setText(this.getString(R.string.app_name));
		((TextView)this.findViewById(R.id.checkupdate_version_tv)).setText(this.getVersionTag());
		versionLayout = (LinearLayout)this.findViewById(R.id.checkversion_ll);
		versionLayout.setOnClickListener(new CheckVersionClickListener(this));
		super.initViews();
	}
	
	/**
	 * A call made while the progress dialog is still showing is ignored, so only one check thread
	 * runs at a time.
	 */
	public final void checkUpdate(){
		if(progressDialog == null || !progressDialog.isShowing()){
			progressDialog = ProgressDialog.show(this, this.getResources().getString(R.string.title_load),this.getResources().getString(R.string.dlg_loading));
			new CheckVersionThread(this).start();
		}
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
        // Id 0 is the only dialog built here; any other id returns null.
        case 0:
        	dialog = new AlertDialog.Builder(this)
    		.setTitle(R.string.prompt)
    		.setMessage(R.string.newversion_hint)
    		.setPositiveButton(R.string.ok, new CheckVersionDownloadListener(this))
    		.setNegativeButton(R.string.cancel, new CheckVersionDialogListener(this))
    		.create();
            break;
        }
        return dialog;
	}

}
