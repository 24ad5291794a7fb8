/*
 * Screen that lists the stored entries of one intercept list, picked by the "type" extra: type 1
 * reads the provider's privacy list, any other value its black list. loadData turns each non-empty
 * number of each entry into a row. A load thread started in onCreate fills the list, and a refresh
 * receiver is registered in initLayout and unregistered in onDestroy. Rows can be dialed, texted,
 * edited, deleted or moved to the phone book through a dialog and the context menu. Batch mode
 * lets several rows be selected and removed by a delete thread.
 */
package com.galrovel.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galrovel.R;
import com.galrovel.model.RuleSet;
import com.galrovel.model.ContactEntry;
import com.galrovel.provider.PhoneDataAccess;
import com.galrovel.provider.PrivacyDataManager;
import com.galrovel.util.AccountPrefs;

import java.util.ArrayList;
import java.util.List;

public class WhiteContactsActivity extends BaseActivity {
	
    /**
     * Shown while a batch delete runs. deleteAll checks it so that no second delete thread starts
     * while the dialog is showing.
     */
    ProgressDialog progressDialog;
    
    PrivacyDataManager contactProvider = null;
    
    /**
     * Null until initAdapter builds it. setBatchMode and selectAll skip the list refresh while it
     * is null.
     */
    WhiteContactsAdapter adapter = null;
    ListView listView = null;
    TextView noContactHint = null;
    
    String unnamedLabel = "";		//未命名标签
    /**
     * Index into items of the row that handleItemAction and onContextItemSelected act on. It must
     * be set before either of them runs.
     */
    int selectedPosition = 0;
    
    /**
     * Batch flag read by other classes in the package. exitBatchMode clears it and hides the batch
     * bar.
     */
    boolean inBatchMode = false;
    /**
     * Created in initLayout and rebuilt by loadData, with one element per non-empty number.
     */
    List<WhiteContactItem> items = null;
    LinearLayout batchLayout = null;
    /**
     * Select-all toggle state. Entering batch mode resets it to false, so the next selectAll
     * selects every row.
     */
    private boolean allSelected = false;
    private Button selectAllButton = null;
    private Button deleteAllButton = null;
    private Button cancelButton = null;
    
    /**
     * Read from the "type" extra, defaulting to 0. It also picks request code 1 or 2 for the
     * screens started from here.
     */
    int type = 0;		//1为白名单，否则为黑名单
    
    @Override
    protected final void initLayout() {
    	
    	items = new ArrayList<WhiteContactItem>();
    	contactProvider = PrivacyDataManager.getInstance(this);
    	unnamedLabel = getResources().getString(R.string.unnamed);
    	setContentView(R.layout.whitecontactsactivity);
    	Intent intent = getIntent();
    	type = intent.getIntExtra("type", 0);
    	
    	// Registration here is paired with unregisterReceiver in onDestroy. Every call to
    	// initLayout therefore needs a matching destroy.
    	registerReceiver(refreshReceiver, new IntentFilter("com.galrovel.ui.refresh.whitecontacts.action"));
    }
    
	/**
	 * Shows or hides the batch bar. Entering clears each row's selection and the select-all label,
	 * so a new batch starts with nothing chosen. Leaving keeps the row flags as they are. It does
	 * not set inBatchMode itself.
	 */
	public final void setBatchMode(boolean value) {
		
    	if (value) {
    		batchLayout.setVisibility(View.VISIBLE);
    		allSelected = false;
    		selectAllButton.setText(R.string.selectall);
    		for (int i = 0; i < items.size(); ++i) {
    			items.get(i).selected = false;
    		}
    	} else {
    		batchLayout.setVisibility(View.GONE);
    	}
    	
    	if (adapter != null)
    		adapter.notifyDataSetChanged();
    }
	
    /**
     * Binds the list and batch widgets and attaches their listeners. The list is registered for
     * the context menu, and the batch bar starts hidden.
     */
    @Override
    protected final void initViews() {
    	
    	noContactHint = (TextView)findViewById(R.id.whitecontacts_nocontacts_hint_tv);
    	listView = (ListView)findViewById(R.id.whitecontacts_listview);
    	listView.setOnItemClickListener(new WhiteContactsItemClickListener(this));
    	listView.setOnItemLongClickListener(new WhiteContactsLongClickListener(this));
    	registerForContextMenu(listView);
    	
    	batchLayout = (LinearLayout)findViewById(R.id.whitecontacts_batch_ll);
    	selectAllButton = (Button)findViewById(R.id.whitecontacts_selectall_btn);
    	batchLayout.setVisibility(View.GONE);
    	
    	deleteAllButton = (Button)findViewById(R.id.whitecontacts_deleteall_btn);
    	deleteAllButton.setOnClickListener(new WhiteContactsDeleteListener(this));
    	
    	selectAllButton.setOnClickListener(new WhiteContactsSelectAllListener(this));
    	
    	cancelButton = (Button)findViewById(R.id.whitecontacts_cancel_btn);
    	cancelButton.setOnClickListener(new WhiteContactsCancelListener(this));
    }
    
    //读取联系人数据，每个非空号码生成一项
    void loadData() {
    	
    	// Cleared first so a reload replaces the old rows instead of adding to them. A null list
    	// from the provider leaves items empty.
    	items.clear();
    	
    	List<ContactEntry> contacts;
    	if (type == 1) {
    		contacts = contactProvider.getPrivacyList();
    	} else {
    		contacts = contactProvider.getBlackList();
    	}
    	
    	if (contacts == null)
    		return;
    	
    	for (ContactEntry contact : contacts) {
    		// item.type is the index into numbers, e.g. numbers {"123", "", "456"} gives two rows with
    		// type 0 and 2.
    		for (int i = 0; i < contact.numbers.length; ++i) {
    			if (contact.numbers[i] != null && !contact.numbers[i].equals("")) {
    				WhiteContactItem item = new WhiteContactItem(this);
    				item.contact = contact;
    				item.type = i;
    				item.selected = false;
    				items.add(item);
    			}
    		}
    	}
    }
    
    /**
     * Builds a new adapter over this activity on every call and installs it on the list, replacing
     * any earlier one.
     */
    void initAdapter() {
    	
    	adapter = new WhiteContactsAdapter(this, this);
    	listView.setAdapter(adapter);
    }
    
    /**
     * Sets only the hint text, with type 1 getting the white-list message. It does not change the
     * hint's visibility.
     */
    void updateNoContactHint() {
    	
    	if (type == 1) {
    		noContactHint.setText(R.string.intercepwhite_nocontact_hint);
    	} else {
    		noContactHint.setText(R.string.intercepblack_nocontact_hint);
    	}
    }
    
    //根据所选来源打开添加联系人界面
    void addContactFrom(int source) {
    	
    	Intent intent = null;
    	
    	// Sources 0 to 3 open contact, call log, SMS or manual input screens. Any other value
    	// leaves intent null, so nothing starts. Manual input gets "type" 0, while edits from the
    	// context menu send 1.
    	switch (source) {
    	case 0:
    		intent = new Intent(this, ChooseContactsActivity.class);
    		break;
    	case 1:
    		intent = new Intent(this, ChooseCallRecordActivity.class);
    		break;
    	case 2:
    		intent = new Intent(this, ChooseSmsActivity.class);
    		break;
    	case 3: {
    		intent = new Intent(this, InputInterceptContactActivity.class);
    		Bundle bundle = new Bundle();
    		bundle.putInt("type", 0);
    		intent.putExtras(bundle);
    		break;
    	}
    	}
    	
    	// The result returns to the parent activity, with request code 1 for type 1 and 2
    	// otherwise, also sent as "requestcode_id". For example, a black list (type 0) with source
    	// 1 starts ChooseCallRecordActivity with code 2.
    	if (intent != null) {
    		if (type == 1) {
    			intent.putExtra("requestcode_id", 1);
    			getParent().startActivityForResult(intent, 1);
    		} else {
    			intent.putExtra("requestcode_id", 2);
    			getParent().startActivityForResult(intent, 2);
    		}
    	}
    }
    
    //对当前项的号码执行所选操作
    void handleItemAction(int which) {
    	
    	WhiteContactItem info = items.get(selectedPosition);
    	
    	// Choice 0 dials and choice 1 texts the row's number, contact.numbers[type]. Other choices
    	// do nothing.
    	if (which == 0) {
    		dialPhone(info.contact.numbers[info.type]);
    	} else if (which == 1) {
    		sendSmsTo(info.contact.numbers[info.type]);
    	}
    }
    
    /**
     * Deletes the selected rows on a background thread. With nothing selected it only shows a
     * toast. While the progress dialog is showing, another call starts nothing. The dialog is
     * shown on the parent activity.
     */
    public final void deleteAll() {
    	
    	boolean selected = false;
    	
    	for(WhiteContactItem item : items) {
    		if (item.selected) {
    			selected = true;
    			break;
    		}
    	}
    	
    	if (!selected) {
    		showShortToast(R.string.toast_deletevipcontact_noclick);
    	} else {
    		if (progressDialog == null || !progressDialog.isShowing()) {
    			String title = getResources().getString(R.string.delete);
    			String message = getResources().getString(R.string.dlg_deleting);
    			progressDialog = ProgressDialog.show(getParent(), title, message);
    			new WhiteContactsDeleteThread(WhiteContactsActivity.this).start();
    		}
    	}
    }
    
    @Override
    protected void onDestroy() {
    	
    	//取消广播接收器
		unregisterReceiver(refreshReceiver);
	    
	    super.onDestroy();
    }
    
    /**
     * Flips the select-all state and copies it into every row. It then relabels the button with
     * what the next press will do, so after selecting everything it offers select-nothing.
     */
    public final void selectAll() {
    	
    	allSelected = !allSelected;
    	for (int i = 0; i < items.size(); ++i) {
    		items.get(i).selected = allSelected;
    	}
    	
    	if (allSelected) {
    		selectAllButton.setText(R.string.selectnothing);
    	} else {
    		selectAllButton.setText(R.string.selectall);
    	}
    	
    	if (adapter != null)
    		adapter.notifyDataSetChanged();
    }
    
    /**
     * Clears the flag, then hides the bar through setBatchMode(false), which leaves row selections
     * as they were.
     */
    public final void exitBatchMode() {
    	
    	inBatchMode = false;
    	setBatchMode(false);
    }
    
    /**
     * The entry id is used here and in the edit request.
     */
    private boolean deleteContact(ContactEntry task) {
    	
    	// Picks the privacy or black list by type and returns the provider's success flag.
    	if (type == 1)
    		return contactProvider.deletePrivacyEntry(task.id);
    	else
    		return contactProvider.deleteBlackEntry(task.id);
    }
    
    /**
     * Acts on the row at selectedPosition. Menu ids 0 edit, 1 delete and 2 move the number to the
     * phone book. It always returns true, so the selection counts as handled.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
    	
    	WhiteContactItem info = items.get(selectedPosition);
    	
    	switch (item.getItemId()) {
    	case 0: { //编辑当前项
    		
    		ContactEntry record = info.contact;
    		int numberIndex = info.type;
    		
    		// The edit screen gets "type" 1 with the entry id, the number index and the name, so
    		// it can find the one number being changed. For example, the second number of entry 7
    		// sends id 7 and phonenumindex 1.
    		Intent intent = new Intent(this, InputInterceptContactActivity.class);
    		Bundle bundle = new Bundle();
    		bundle.putInt("type", 1);
    		bundle.putInt("id", record.id);	
    		bundle.putInt("phonenumindex", numberIndex);	
    		bundle.putString("name", record.name);
    		intent.putExtras(bundle);
    		
    		if (type == 1) {
    			intent.putExtra("requestcode_id", 1);
    			getParent().startActivityForResult(intent, 1);
    		} else {
    			intent.putExtra("requestcode_id", 2);
    			getParent().startActivityForResult(intent, 2);
    		}
    		
            break;
	    }
    	case 1: { //直接删除当前项
    		
    		if (deleteContact(info.contact)) {
    			
    			// Read again only after the provider reports success: the entry goes with all its rows.
    			loadData();
    			adapter.notifyDataSetChanged();
    			showShortToast(R.string.toast_deletesucc);
    		} else {
    			
    			showShortToast(R.string.toast_deletefail);
    		}
			
    		break;
	    }
    	// Saves a rule set whose summary is the contact name and whose only item, under group key
    	// 102, is this row's number. Only if that save succeeds is the intercept entry deleted and
    	// the list reloaded. The recovering flag in account prefs is set for the duration and
    	// cleared after either outcome.
    	case 2: {
    		AccountPrefs.getInstance(this).setContactsRecovering(true);
    		RuleSet rule = new RuleSet();
			List<Comparable<?>> itemlist = new ArrayList<Comparable<?>>();
			rule.summary = info.contact.name;
			itemlist.add(info.contact.numbers[info.type]);
			rule.itemsByGroup.put(102, itemlist);
			if (PhoneDataAccess.getInstance().saveRecord(rule)) {
				deleteContact(info.contact);
				loadData();
    			adapter.notifyDataSetChanged();
				showShortToast(R.string.toast_add_succ);
			} else {
				showShortToast(R.string.toast_add_fail);
			}
			
			AccountPrefs.getInstance(this).setContactsRecovering(false);
			break;
    	}
    	}
    	
    	return true;
    }
    
    /**
     * Loading starts only here, once per creation, after super.onCreate returns. onResume only
     * rebinds buttons.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
	    new WhiteContactsLoadThread(WhiteContactsActivity.this).start();
	}
    
    /**
     * Item ids 0, 1 and 2 are the cases onContextItemSelected switches on, so the two methods must
     * stay in step.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.prompt);
        menu.add(0, 0, 0, R.string.edit);
        menu.add(0, 1, 0, R.string.delete);
        menu.add(0, 2, 0, R.string.addtophonebook);
    }
    
    /**
     * Dialog 0 lists the add sources, with a title that depends on the list type. Dialog 1 lists
     * the row actions. Both are built on the parent activity, and any other id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
    	
		Dialog dialog = null;
		
		switch (id) {
		
		case 0:
			
			String title;
			if (type == 1)
				title = getResources().getString(R.string.title_addwhitecontact);
			else
				title = getResources().getString(R.string.title_addblackcontact);
			dialog = new AlertDialog.Builder(getParent())
					.setTitle(title)
					.setItems(R.array.addcontactsfrom, new WhiteContactsAddFromListener(this))
					.create();
			break;
			
	    case 1: {
			
	    	dialog = new AlertDialog.Builder(getParent())
			        .setTitle(R.string.prompt)
			        .setItems(R.array.vipcontactsclickarray, new WhiteContactsItemActionListener(this))
			        .create();
			break;
	    }
		}
		
		return dialog;
    }
	
	@Override
	protected void onResume() {
		
		// The tab host's static add and batch buttons are rebound on every resume, so after this
		// activity resumes they act on it.
		InterceptTabHostActivity.addButton.setOnClickListener(new WhiteContactsImportListener(WhiteContactsActivity.this));
	    InterceptTabHostActivity.batchButton.setOnClickListener(new WhiteContactsToggleListener(WhiteContactsActivity.this));
	    
	    super.onResume();
	}
	
	/**
	 * Created as a field initializer when the activity is constructed, so it already exists before
	 * onCreate starts the load thread.
	 */
	Handler handler = new WhiteContactsHandler(this);
    
    /**
     * Created with the activity and registered for the refresh action in initLayout.
     */
    private BroadcastReceiver refreshReceiver = new WhiteContactsRequestReceiver(this);
}
