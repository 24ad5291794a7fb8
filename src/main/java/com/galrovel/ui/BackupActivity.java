/*
 * Builds the backup menu as six rows: remote backup, remote restore, local backup, local restore,
 * declaration and account manager. Each row's subtitle comes from timestamps in AccountPrefs. A
 * row click reaches handleItemClick, which either opens ChooseBackUpItemActivity with a "type"
 * extra, shows login dialog 0 when needsLogin says so, or opens another screen. onActivityResult
 * branches on request code: 11 rebuilds the list, 12 replays pendingOp, and 13 refreshes only the
 * account row. login runs BackupLoginThread behind a progress dialog, and its results go to
 * handler.
 */
package com.galrovel.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.galrovel.R;
import com.galrovel.util.AccountPrefs;
import com.galrovel.util.SmsHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackupActivity extends BaseActivity {
	
	private SimpleAdapter adapter = null;
	private ListView listView = null;
	/**
	 * Holds maps keyed "icon", "tv1" and "tv2". Their order must match the positions in
	 * handleItemClick, and index 5 must stay the account row that onActivityResult edits.
	 */
	private List items;
	/**
	 * 0 selects remote backup and 1 selects remote restore. It is set before the login dialog
	 * opens, so startChooseBackUp still knows the choice after the user logs in.
	 */
	int backupMode = 0;
	
	ProgressDialog progressDialog = null;
	EditText usernameEdit = null;
	EditText passwordEdit = null;

	
	/**
	 * Holds the list position that request code 12 replays. The value -1 falls to the default case
	 * and starts nothing.
	 */
	int pendingOp = -1;
	
	Handler handler = new BackupLoginHandler(this);
	
	/**
	 * While the progress dialog is showing, a second call does nothing, so only one login thread
	 * starts at a time.
	 */
	void login(String account, String password){
		if(progressDialog == null || !progressDialog.isShowing()){
			progressDialog = ProgressDialog.show(this, this.getResources().getString(R.string.title_load),this.getResources().getString(R.string.dlg_loading));
			new BackupLoginThread(this, account, password).start();
		}
	}
	
	void handleItemClick(int position){
		Intent it = null;
		// Cases 0 to 5 follow the row order built in loadItems.
		switch(position){
			case 0:
				backupMode = 0;
				if(needsLogin()){
					showDialog(0);
				} else {
					startChooseBackUp();
				}
			break;
			case 1:
				backupMode = 1;
				if(needsLogin()){
					showDialog(0);
				} else {
					startChooseBackUp();
				}
			break;
			case 2:
					it = new Intent(BackupActivity.this, ChooseBackUpItemActivity.class);
					it.putExtra("type", 2);
				
			break;
			// The local restore row opens only when a local backup time has been recorded (greater
			// than 0). Otherwise it shows a toast.
			case 3:
				if(AccountPrefs.getInstance(this).getLocalBackupTime() > 0){
					it = new Intent(BackupActivity.this, ChooseBackUpItemActivity.class);
					it.putExtra("type", 3);
				} else {
					this.showShortToast(R.string.toast_no_localbackup);
				}
			break;
			case 4:
				it = new Intent(BackupActivity.this,BackUpDeclareActivity.class);
				it.putExtra("type", 1);
			break;
			case 5:
				it = new Intent(BackupActivity.this,AccountManagerActivity.class);
				// The account screen uses request code 13 and returns early, so the shared start
				// below does not launch it a second time with code 11.
				this.startActivityForResult(it,13);
				return;
			default:
			break;
			
		}
		// it stays null for cases 0 and 1, which start on their own; for case 3 with no local
		// backup; and for unknown positions.
		if(it != null){
			this.startActivityForResult(it,11);
		}
	}
	
	private void setupAdapter(){
		adapter = new SimpleAdapter(this,items,
				R.layout.twoline_lefticon_listitem,
    			new String[]{"icon","tv1","tv2"},
    			new int[]{R.id.twolineicon_left_listitem_iv,R.id.twolineicon_left_listitem_tv1,R.id.twolineicon_left_listitem_tv2});
    	listView.setAdapter(adapter);
	}
	
	/**
	 * The same list instance is reused, because the adapter keeps a reference to it. Building a
	 * new list would leave notifyDataSetChanged showing the old rows.
	 */
	private void loadItems(){
		if(items == null){
			items = new ArrayList();
		} else {
			items.clear();
		}
		AccountPrefs ap = AccountPrefs.getInstance(this);
		String lastBackupFlag = this.getResources().getString(R.string.backup_last_backuptime);
		String lastRestoreFlag = this.getResources().getString(R.string.backup_last_restoretime);
		Map temp = new HashMap();
		temp.put("icon", R.drawable.list_backup);
		temp.put("tv1", this.getResources().getString(R.string.backup_backuptoremote));
		long backupTimeL = ap.getBackupTime();
		// A stored time of 0 means the action never happened. Any other value is shown as the
		// label, ":" and the formatted date.
		if(backupTimeL == 0l){
			temp.put("tv2",this.getResources().getString(R.string.backup_nobackup_hint));
		} else {
			Date backupTime = new Date(backupTimeL);
			temp.put("tv2", lastBackupFlag + ":" + SmsHelper.formatDateSmart(backupTime));
		}
		items.add(temp);
		
		temp = new HashMap();
		temp.put("icon", R.drawable.list_restore);
		temp.put("tv1", this.getResources().getString(R.string.backup_restoretfromremote));
		long restoreTimeL = ap.getRestoreTime();
		if(restoreTimeL == 0l){
			temp.put("tv2",this.getResources().getString(R.string.backup_norestore_hint));
		} else {
			Date restoreTime = new Date(restoreTimeL);
			temp.put("tv2", lastRestoreFlag + ":" + SmsHelper.formatDateSmart(restoreTime));
		}
		items.add(temp);

		temp = new HashMap();
		temp.put("icon", R.drawable.list_local_backup);
		temp.put("tv1", this.getResources().getString(R.string.backup_backuptophone));
		long localBkTimeL = ap.getLocalBackupTime();
		if(localBkTimeL == 0l){
			temp.put("tv2",this.getResources().getString(R.string.backup_nolocalbackup_hint));
		} else {
			Date localBkTime = new Date(localBkTimeL);
			// Local backup reuses the remote "last backup" label. Local restore likewise reuses
			// the restore label.
			temp.put("tv2", lastBackupFlag + ":" + SmsHelper.formatDateSmart(localBkTime));
		}
		items.add(temp);

		temp = new HashMap();
		temp.put("icon", R.drawable.list_local_restore);
		temp.put("tv1", this.getResources().getString(R.string.backup_restoretfromphone));
		long localRsTimeL = ap.getLocalRestoreTime();
		if(localRsTimeL == 0l){
			temp.put("tv2",this.getResources().getString(R.string.backup_nolocalrestore_hint));
		} else {
			Date localRsTime = new Date(localRsTimeL);
			temp.put("tv2", lastRestoreFlag + ":" + SmsHelper.formatDateSmart(localRsTime));
		}
		items.add(temp);

		temp = new HashMap();
		temp.put("icon", R.drawable.list_backup_declare);
		temp.put("tv1", this.getResources().getString(R.string.backup_declare));
		temp.put("tv2", this.getResources().getString(R.string.backup_declare_hint));
		items.add(temp);
    	
		temp = new HashMap();
		temp.put("icon", R.drawable.list_account);
		temp.put("tv1", this.getResources().getString(R.string.backup_accountmanager));
		
		String username = ap.getAccount();
		// A null or empty account shows the not-logged-in hint. Any other account shows the last
		// login time, with no check for a 0 value.
		if(username == null || username.equals("")){
			temp.put("tv2", this.getResources().getString(R.string.backup_notlogin));
		} else {
			String lastLoginFlag = this.getResources().getString(R.string.backup_logintime) + ":";
			long lastLoginTimeL = ap.getLoginTime();
			Date lastLoginTime = new Date(lastLoginTimeL);
			temp.put("tv2", lastLoginFlag + SmsHelper.formatDateSmart(lastLoginTime));
		}
		items.add(temp);

	}


    
    /**
     * A backupMode other than 0 or 1 starts nothing.
     */
    final void startChooseBackUp(){
    	Intent it = null;
    	if(backupMode == 0){
    		it = new Intent(BackupActivity.this, ChooseBackUpItemActivity.class);
    		it.putExtra("type", 0);
    	} else if(backupMode == 1){
    		it = new Intent(BackupActivity.this, ChooseBackUpItemActivity.class);
    		it.putExtra("type", 1);
    	}
    	if(it != null){
    		this.startActivityForResult(it, 11);
    	}
    }

	@Override
	protected final void initLayout() {
		pushActivity(this);
    	requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
    	setContentView(R.layout.backupactivity);
    	setupTitleBar(R.drawable.ic_tb_button_back, R.string.title_backup, 0);
    	// The items are built here, before initViews, because setupAdapter binds this list.
    	loadItems();
    	pendingOp = -1;
	}
	
	@Override
	protected final void initViews() {
		listView = (ListView)this.findViewById(R.id.backup_listview);
		listView.setOnItemClickListener(new BackupItemClickListener(this));
		setupAdapter();
		super.initViews();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 11){
			if(resultCode == RESULT_OK){
				loadItems();
				if(adapter != null){
					adapter.notifyDataSetChanged();
				} else {
					setupAdapter();
				}
			}
		} else if(requestCode == 12){
			if(resultCode == RESULT_OK){
				handleItemClick(pendingOp);
			}
		} else if(requestCode == 13){
			if(resultCode == RESULT_OK){
				AccountPrefs ap = AccountPrefs.getInstance(this);
				// Only the account row is rewritten in place. The other five rows keep their
				// current text until the next reload.
				Map item5 = (Map)items.get(5);
				String username = ap.getAccount();
				if(username == null || username.equals("")){
					item5.put("tv2", this.getResources().getString(R.string.backup_notlogin));
				} else {
					String lastLoginFlag = this.getResources().getString(R.string.backup_logintime) + ":";
					long lastLoginTimeL = ap.getLoginTime();
					Date lastLoginTime = new Date(lastLoginTimeL);
					item5.put("tv2", lastLoginFlag + SmsHelper.formatDateSmart(lastLoginTime));
				}
				items.set(5, item5);
				adapter.notifyDataSetChanged();
			}
		}
		super.onActivityResult(requestCode, resultCode, data); 
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
		switch (id) {
        case 0:
        	// Activity creates a managed dialog once per id and reuses it afterwards, so the
        	// username is prefilled only when the dialog is first built.
        	dialog = new Dialog(this, R.style.mydialog2);
        	View v = View.inflate(this, R.layout.logindlg, null);
        	dialog.setContentView(v);
        	usernameEdit = (EditText)v.findViewById(R.id.logindlg_user_et);
        	passwordEdit= (EditText)v.findViewById(R.id.logindlg_pswd_et);
        	String userName = AccountPrefs.getInstance(this).getAccount();
        	usernameEdit.setText(userName);
        	CheckBox cb = (CheckBox)v.findViewById(R.id.logindlg_checkbox);
        	cb.setOnClickListener(new BackupPswdVisibilityListener(this,cb));
        	Button b1 = (Button)v.findViewById(R.id.logindlg_ok_btn);
        	b1.setOnClickListener(new BackupLoginClickListener(this,dialog));
			b1 = (Button)v.findViewById(R.id.logindlg_register_btn);
			b1.setOnClickListener(new BackupRegisterClickListener(this,dialog));
			TextView tv = (TextView)v.findViewById(R.id.logindlg_title_tv);
			tv.setText(R.string.login);
			tv = (TextView)v.findViewById(R.id.logindlg_getpswd_tv);
			tv.setOnClickListener(new BackupGetPswdClickListener(this,dialog));
			// Sets the dialog width to 85% of the screen width.
			WindowManager.LayoutParams lp = buildDialogParams(dialog);
			dialog.getWindow().setAttributes(lp);
            break;
        }
        return dialog;
    }
	

}
