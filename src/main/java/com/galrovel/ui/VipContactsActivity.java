/*
 * Lists private contacts from PrivacyStore with one row per non-empty number, loading them on
 * LoadContactsThread and redrawing when VipContactsHandler gets message 0, 1 or 2. A tap opens
 * dialog 1 to call or text the row, the context menu edits or deletes its contact, and dialog 0
 * picks where a new contact comes from; any RESULT_OK that comes back starts a refresh thread.
 * Batch mode shows a bar whose checked rows VipContactsDeleteThread removes before reloading and
 * sending message 2. onContactAction and onContextItemSelected both read the row at selectedIndex,
 * so it must point at the tapped row before they run.
 */
package com.galrovel.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galrovel.R;
import com.galrovel.backup.PrivacyStore;
import com.galrovel.model.ContactEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Contacts tab of VipTabHostActivity: one row per non-empty number of each private contact.
 */
public class VipContactsActivity extends BaseActivity {
	/**
	 * Replaced as a whole by reloadContacts, which VipContactsDeleteThread also calls off the UI
	 * thread.
	 */
	List<VipContactItem> contacts = new ArrayList<VipContactItem>();
	String unnamedLabel = "";
	String[] safeInfoItems = null;
	String[] comingCallModes = null;
	boolean inBatchMode = false;
	VipContactsAdapter adapter = null;
	View emptyHintView = null;
	ProgressDialog progressDialog = null;
	LinearLayout batchLayout = null;
	/**
	 * Index into contacts of the row that dialog 1 and the context menu act on; it only matches a
	 * row until contacts is replaced by a reload.
	 */
	int selectedIndex = 0;
	Handler handler = new VipContactsHandler(this);
	PrivacyStore store = null;
	private ListView listView = null;
	private Button selectAllButton = null;
	/**
	 * Tracks the select-all button's label; setBatchMode(true) resets it to false along with every
	 * row's check.
	 */
	private boolean allSelected = false;

	// A row's numberIndex is the index of its number in the contact's three numbers.
	final void reloadContacts() {
		// A contact whose numbers are {"135", "", "136"} yields two rows, with numberIndex 0 and
		// 2, and both rows share the one ContactEntry; null and empty numbers are both skipped.
		List<VipContactItem> list = new ArrayList<VipContactItem>();
		for (ContactEntry contact : store.loadAll()) {
			for (int i = 0; i < contact.numbers.length; i++) {
				if (contact.numbers[i] != null && !contact.numbers[i].equals("")) {
					VipContactItem item = new VipContactItem(this);
					item.contact = contact;
					item.numberIndex = i;
					list.add(item);
				}
			}
		}
		// The field is swapped in one assignment after the new list is complete, so a loop still
		// running over the old list is not disturbed.
		contacts = list;
	}

	// Reloads, then message 1 refreshes the list (0 treats it as a first load).
	final void loadData(boolean refresh) {
		reloadContacts();
		handler.sendEmptyMessage(refresh ? 1 : 0);
	}

	final void initAdapter() {
		// Until this runs, adapter is null, which setBatchMode and toggleSelectAll check before
		// redrawing.
		adapter = new VipContactsAdapter(this, this);
		listView.setAdapter(adapter);
	}

	/**
	 * Entering batch mode starts with nothing checked.
	 */
	final void setBatchMode(boolean value) {
		if (value) {
			batchLayout.setVisibility(View.VISIBLE);
			allSelected = false;
			selectAllButton.setText(R.string.selectall);
			for (VipContactItem item : contacts)
				item.checked = false;
		} else {
			batchLayout.setVisibility(View.GONE);
		}
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	final void toggleSelectAll() {
		// The first press checks every row and relabels the button selectnothing; the next press
		// clears them all and restores selectall.
		allSelected = !allSelected;
		for (VipContactItem item : contacts)
			item.checked = allSelected;
		selectAllButton.setText(allSelected ? R.string.selectnothing : R.string.selectall);
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	final void exitBatchMode() {
		inBatchMode = false;
		setBatchMode(false);
	}

	final void deleteSelected() {
		// Stops at the first checked row; with none checked only a toast is shown, and no dialog
		// or thread starts.
		boolean checked = false;
		for (VipContactItem item : contacts) {
			if (item.checked) {
				checked = true;
				break;
			}
		}
		if (!checked) {
			showShortToast(R.string.toast_deletevipcontact_noclick);
			return;
		}
		// While the progress dialog is still showing, further presses start no second delete
		// thread.
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = ProgressDialog.show(this, getResources().getString(R.string.delete),
					getResources().getString(R.string.dlg_deleting));
			new VipContactsDeleteThread(this).start();
		}
	}

	// Dialog 0: add from the phone's contacts, call log or SMS, or type one in.
	final void addContactFrom(int source) {
		Intent intent = null;
		// A source outside 0 to 3 leaves intent null, so nothing is started.
		if (source == 0) {
			intent = new Intent(this, ChooseContactsActivity.class);
		} else if (source == 1) {
			intent = new Intent(this, ChooseCallRecordActivity.class);
		} else if (source == 2) {
			intent = new Intent(this, ChooseSmsActivity.class);
		} else if (source == 3) {
			intent = new Intent(this, InputVipContact.class);
			intent.putExtra("type", 0);
		}
		if (intent != null) {
			// 0 asks the pickers to add to the private space.
			intent.putExtra("requestcode_id", 0);
			// onActivityResult ignores the request code and refreshes on any RESULT_OK.
			startActivityForResult(intent, 0);
		}
	}

	// Dialog 1 of a tapped row: 0 calls its number, 1 texts it.
	final void onContactAction(int which) {
		VipContactItem item = contacts.get(selectedIndex);
		String number = item.contact.numbers[item.numberIndex];
		// The number is read through numberIndex, so a contact with several numbers dials the one
		// on the tapped row; which values other than 0 and 1 do nothing.
		if (which == 0)
			dialPhone(number);
		else if (which == 1)
			sendSmsTo(number);
	}

	@Override
	protected final void initLayout() {
		store = PrivacyStore.getInstance(this);
		unnamedLabel = getResources().getString(R.string.unnamed);
		safeInfoItems = getResources().getStringArray(R.array.safeinfoarray);
		comingCallModes = getResources().getStringArray(R.array.comingcallmodearray);
		setContentView(R.layout.vipcontacts);
	}

	@Override
	protected final void initViews() {
		emptyHintView = findViewById(R.id.vipcontacts_nocontacts_hint_tv);
		listView = (ListView) findViewById(R.id.vipcontacts_listview);
		listView.setOnItemClickListener(new VipContactsItemClickListener(this));
		listView.setOnItemLongClickListener(new VipContactsItemLongClickListener(this));
		registerForContextMenu(listView);
		batchLayout = (LinearLayout) findViewById(R.id.vipcontacts_batch_ll);
		// The batch bar starts hidden; only setBatchMode(true) shows it.
		batchLayout.setVisibility(View.GONE);
		selectAllButton = (Button) findViewById(R.id.vipcontacts_selectall_btn);
		selectAllButton.setOnClickListener(new VipContactsSelectAllClickListener(this));
		Button deleteButton = (Button) findViewById(R.id.vipcontacts_deleteall_btn);
		deleteButton.setOnClickListener(new VipContactsDeleteClickListener(this));
		Button cancelButton = (Button) findViewById(R.id.vipcontacts_cancel_btn);
		cancelButton.setOnClickListener(new VipContactsCancelClickListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The contacts load on a separate thread, so onCreate returns before the store is read.
		new LoadContactsThread(this).start();
	}

	@Override
	protected void onResume() {
		// The title bar's add and batch buttons are shared by the tabs, so each resume points them here.
		VipTabHostActivity.addButton.setOnClickListener(new ShowDialogClickListener(this));
		VipTabHostActivity.batchButton.setOnClickListener(new ToggleSelectClickListener(this));
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK)
			new VipContactsRefreshThread(new VipContactsHost(this), true).start();
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.prompt);
		// Item ids 0 and 1 are the only ones onContextItemSelected acts on.
		menu.add(0, 0, 0, R.string.edit);
		menu.add(0, 1, 0, R.string.delete);
	}

	@Override
	public boolean onContextItemSelected(MenuItem menuItem) {
		VipContactItem item = contacts.get(selectedIndex);
		if (menuItem.getItemId() == 0) {
			Intent intent = new Intent(this, InputVipContact.class);
			// type 1 with the contact id and phonenumindex opens the editor on this row's number;
			// request 0 means a saved edit comes back through onActivityResult as a refresh.
			intent.putExtra("type", 1);
			intent.putExtra("id", item.contact.id);
			intent.putExtra("phonenumindex", item.numberIndex);
			startActivityForResult(intent, 0);
		} else if (menuItem.getItemId() == 1) {
			// Deletes the whole contact by id on the UI thread, so after the reload every row of
			// that contact disappears, not only the tapped number.
			if (store.deleteItem(item.contact.id)) {
				reloadContacts();
				handler.sendEmptyMessage(1);
				showShortToast(R.string.toast_deletesucc);
			} else {
				showShortToast(R.string.toast_deletefail);
			}
		}
		// Returns true for any item id, so the selection is treated as handled even when nothing
		// matched.
		return true;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Ids other than 0 and 1 return null.
		if (id == 0)
			return new AlertDialog.Builder(this).setTitle(R.string.title_addvipcontact)
					.setItems(R.array.addcontactsfrom, new VipContactsAddFromDialogListener(this)).create();
		if (id == 1)
			return new AlertDialog.Builder(this).setTitle(R.string.prompt)
					.setItems(R.array.vipcontactsclickarray, new VipContactsActionDialogListener(this)).create();
		return null;
	}
}
