/*
 * Lists every number from the phone's contacts with a checkbox and adds the selected ones to the
 * VIP, whitelist or blacklist store, chosen by the request code in the starting intent. onCreate
 * shows a loading dialog and starts ChooseContactsLoadThread, while loadContacts and bindAdapter
 * fill items and attach ChooseContactsAdapter. The add button's addSelected opens single-choice
 * dialog 0 only if some row is selected. Its listener passes the picked index to startAddSelected,
 * which shows an adding dialog and starts ChooseContactsAddThread. addSelectedContacts reports its
 * counts as a message to ChooseContactsHandler rather than showing a toast itself.
 */
package com.galrovel.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.galrovel.R;
import com.galrovel.backup.PrivacyStore;
import com.galrovel.model.RuleSet;
import com.galrovel.model.ContactEntry;
import com.galrovel.provider.PhoneDataAccess;
import com.galrovel.provider.PrivacyDataManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 类功能描述：选择联系人黑名单白名单
 */
public class ChooseContactsActivity extends BaseActivity{

	ListView listView =null;
	ProgressDialog progressDialog = null;
	/**
	 * Holds ChooseContactsItem objects, one per phone number, so a contact with three numbers
	 * gives three rows sharing one name.
	 */
	List items = null;
	ChooseContactsAdapter adapter = null;	 //联系人适配器
	
	private Button addButton = null;
	private Button selectAllButton = null;
	/**
	 * Only toggleSelectAll reads or writes this. Ticking every row by hand leaves it false, so the
	 * next select-all press still selects all.
	 */
	private boolean allSelected = false;	//已经全选，可以去消勾选
	/**
	 * Index into R.array.safeinfoarray chosen in dialog 0; it is stored as usedFlag on every entry
	 * saved in one run.
	 */
	int selectedIndex = 0; 
	
	/**
	 * Taken from the requestcode_id extra, with -1 when it is absent; 3 hides the
	 * choosecontacts_ll layout in initViews and makes every add count as a failure.
	 */
	int requestCode = 0;
	
	Handler handler = new ChooseContactsHandler(this);
	
	/**
	 * 记录选择的信息类型，并在后台线程中加入选中的号码
	 */
	static void startAddSelected(ChooseContactsActivity activity, int index) {
		String[] infoArray = activity.getResources().getStringArray(R.array.safeinfoarray);
		if (infoArray == null || index >= infoArray.length) {
			return;
		}
		activity.selectedIndex = index;
		// While the current progress dialog is showing, a repeated choice neither opens another
		// dialog nor starts another add thread.
		if (activity.progressDialog == null || !activity.progressDialog.isShowing()) {
			activity.progressDialog = ProgressDialog.show(activity, activity.getResources().getString(R.string.title_add), activity.getResources().getString(R.string.dlg_adding));
			new ChooseContactsAddThread(activity).start();
		}
	}
	
	static void bindAdapter(ChooseContactsActivity activity) {
		activity.adapter = new ChooseContactsAdapter(activity, activity);
		activity.listView.setAdapter(activity.adapter);
	}
	
	/**
	 * 加载联系人号码
	 */
	static void loadContacts(ChooseContactsActivity activity) {
		activity.items.clear();
		List contacts = PhoneDataAccess.createFor(activity).getNamesAndMobileNumbers();
		// A null or empty result leaves items empty.
		if (contacts == null || contacts.size() <= 0) {
			return;
		}
		// Unchecked cast: each element must be a RuleSet, and its summary becomes the row name.
		for (RuleSet contact : (List<RuleSet>) contacts) {
			Map numbers = contact.itemsByGroup;
			//按号码类型取出号码列表
			activity.addContacts((List) numbers.get(Integer.valueOf(101)), contact.summary);
			activity.addContacts((List) numbers.get(Integer.valueOf(102)), contact.summary);
			activity.addContacts((List) numbers.get(Integer.valueOf(103)), contact.summary);
		}
	}
	
	/**
	 * 加入选中的联系人号码，结果通过handler通知
	 */
	static void addSelectedContacts(ChooseContactsActivity activity) {
		int existCount = 0;
		int failCount = 0;
		int succCount = 0;
		for (ChooseContactsItem item : (List<ChooseContactsItem>) activity.items) {
			if (!item.selected) {
				continue;
			}
			ContactEntry entry = new ContactEntry();
			// A null name is replaced by the unnamed string, so every saved entry has a name.
			if (item.name == null) {
				entry.name = activity.getResources().getString(R.string.unnamed);
			} else {
				entry.name = item.name;
			}
			entry.startTime = new Date();
			entry.endTime = new Date();
			entry.dealMode = 0;
			entry.replySms = "";
			entry.numbers[0] = item.number;
			entry.usedFlag = activity.selectedIndex;
			
			int result;
			// Request code 0 adds to the VIP list, 1 to the whitelist and 2 to the blacklist. Any
			// other code, including 3 and -1, counts each selected number as a failure.
			if (activity.requestCode == 0) {
				result = PrivacyStore.getInstance(activity).addItem(entry);
			} else if (activity.requestCode == 1) {
				result = PrivacyDataManager.getInstance(activity).addPrivacyEntry(entry);
			} else if (activity.requestCode == 2) {
				result = PrivacyDataManager.getInstance(activity).addBlackEntry(entry);
			} else {
				result = 0;
			}
			
			// 1:成功 2:已存在 其他:失败
			if (result == 1) {
				succCount++;
			} else if (result == 2) {
				existCount++;
			} else {
				failCount++;
			}
		}
		
		String unit = activity.getResources().getString(R.string.a);
		String succText = activity.getResources().getString(R.string.addsucc);
		String failText = activity.getResources().getString(R.string.failure);
		String existText = activity.getResources().getString(R.string.alreadyexists);
		
		String text = "";
		if (succCount > 0) {
			text = succText + ":" + succCount + unit + " ";
			// RESULT_OK is set only when at least one number was newly saved.
			activity.setResult(RESULT_OK);
		}
		if (existCount > 0) {
			text = text + existText + ":" + existCount + unit + " ";
		}
		if (failCount > 0) {
			text = text + failText + ":" + failCount + unit;
		}
		
		// Message what=1 carries "text", the summary or the generic failure string, and "ret",
		// which is false only when nothing was saved or already present and at least one save
		// failed. Example: 0 saved, 0 present, 2 failed gives ret false with the addfail text.
		Message msg = new Message();
		Bundle data = new Bundle();
		msg.what = 1;
		// With no row selected all counts are zero, so ret is true and text is empty.
		if (succCount == 0 && existCount == 0 && failCount > 0) {
			data.putString("text", activity.getString(R.string.addfail));
			data.putBoolean("ret", false);
		} else {
			data.putString("text", text);
			data.putBoolean("ret", true);
		}
		msg.setData(data);
		activity.handler.sendMessage(msg);
	}
	
	@Override
	protected final void initLayout() {
		pushActivity(this);
		// Requested before setContentView, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); //添加自定义的标题栏
		setContentView(R.layout.choosecontacts);
		
		requestCode = getIntent().getIntExtra("requestcode_id", -1);
		

		
		setupTitleBar(R.drawable.ic_tb_button_back, R.string.contact, 0);
		
		items = new ArrayList();
		
	}
	
	@Override
	protected final void initViews() {
		listView = (ListView) this.findViewById(R.id.choosecontacts_listview);
		listView.setOnItemClickListener(new ChooseContactsItemClickListener(this));
		
		addButton = (Button) this.findViewById(R.id.choosecontacts_add_btn);
		addButton.setOnClickListener(new ChooseContactsAddListener(this));
		selectAllButton = (Button) this.findViewById(R.id.choosecontacts_addall_btn);
		selectAllButton.setOnClickListener(new ChooseContactsSelectAllListener(this));
		
		if(requestCode==3){
			LinearLayout ll = (LinearLayout) this.findViewById(R.id.choosecontacts_ll);
			ll.setVisibility(View.GONE);
		}
		super.initViews();
	}
  
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		progressDialog = ProgressDialog.show(this, getResources().getString(R.string.title_load), getResources().getString(R.string.dlg_loading));
		
		new ChooseContactsLoadThread(this).start();
		

        
	}
    
	/**
	 * 加入选择的联系人号码
	 */
	public final void addSelected(){
		boolean hasSelected = false;
		for (Iterator it = items.iterator();it.hasNext();){
			ChooseContactsItem data = (ChooseContactsItem)it.next();
			if(data.selected){
				hasSelected = true;
				// Only checks whether any row is selected; the save starts from the dialog's
				// listener.
				break;
			}
		}
		if(hasSelected){
			
			showDialog(0);
			
		}else{
			Toast.makeText(this, R.string.addvipnoselect, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 全选和消全选
	 */
	public final void toggleSelectAll(){
		// Example: with allSelected false, every row becomes selected and the flag turns true; the
		// next press clears every row.
		for (int i =0  ;i<items.size();i++){
			ChooseContactsItem data = (ChooseContactsItem)items.get(i);
			data.selected = !allSelected;
		}
		
		allSelected = !allSelected;
		// adapter must already be set by bindAdapter, or this throws NullPointerException.
		adapter.notifyDataSetChanged();
	}

 
	@Override
	protected Dialog onCreateDialog(int id) {


		switch(id){
			case 0:
				int info  = R.string.safeinfo;

				// Dialog 0 is built once and reused by Android, so its title and preselected row
				// reflect requestCode and selectedIndex at first creation.
				if(requestCode==0){
					info =  R.string.safeinfo;
				}else{
					info =  R.string.interceptinfo;
				}

			
				return new AlertDialog.Builder(ChooseContactsActivity.this)
							  .setTitle(info)
							  .setSingleChoiceItems(R.array.safeinfoarray, selectedIndex, new ChooseContactsDialogListener(this)) 
							  .create();
	
			default:
				break;
		}
		
		return null;
		
	}
	
	
	private void addContacts(List numbers, String name){
    	List<String> numbersLists = (List<String>)numbers;
    	// A null list, as returned for a key absent from itemsByGroup, adds nothing; duplicate
    	// numbers are not filtered.
    	if(numbersLists!=null){
    		//遍历多号码
	    	for(Iterator<String> it = numbersLists.iterator();it.hasNext();){
	    		String num = it.next();
	    		
	    		ChooseContactsItem item = new ChooseContactsItem(this);
	    		item.selected = false;
	    		item.name = name;
	    		item.number = num;	    		
	    		
	    		items.add(item);
	    	}
    	}
    }
	
	
  
}
