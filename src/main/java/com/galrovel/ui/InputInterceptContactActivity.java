/*
 * A form that adds or edits one white-list (request 1) or black-list (request 2) contact through
 * PrivacyDataManager. initLayout reads type from the intent extras, 0 for add and 1 for edit. For
 * edits it also reads the record id and a number slot index and loads the record. initViews fills
 * the fields, and submit either inserts a new ContactEntry or updates the loaded one in place. The
 * use-to choice is an index held in useToIndex, displayed through setUseTo and offered by dialog
 * 0.
 */
package com.galrovel.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrovel.R;
import com.galrovel.model.ContactEntry;
import com.galrovel.provider.PrivacyDataManager;

import java.util.Date;

public class InputInterceptContactActivity extends BaseActivity
{
	/**
	 * Index into addinterceptuseto that setUseTo keeps in range. It is saved as the entry's
	 * usedFlag.
	 */
	private int useToIndex = 0;
	private TextView useToText = null;
	private EditText nameEdit = null;
	private EditText phoneEdit = null;
	
	private int type = 0;
	private PrivacyDataManager database = null;
	/**
	 * Stays null for adds and for request codes other than 1 and 2. submit checks it before
	 * editing.
	 */
	private ContactEntry interceptRecord = null;
	
	//phone number index
	private int phoneIndex = 0;
	
	/**
	 * request type, -1:illegal, 1:white list, 2:black list
	 */
	private int requestType = 0;
	
	private Button addButton = null;    //添加按钮
	private Button cancelButton = null;    //取消按钮
	
	@Override
	protected final void initLayout()
	{
		this.pushActivity(this);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.inputaddinterceptcontact); 
		
		this.database = PrivacyDataManager.getInstance(this);
		
		Bundle bundle = this.getIntent().getExtras();
		
		/**
		 * read record type, 0:add, 1:edit
		 */
		this.type = bundle.getInt("type");
		
		/**
		 * request type, -1:illegal, 1:white list, 2:black list
		 */
		this.requestType = bundle.getInt("requestcode_id", -1);
		
		String title = "";
		
		if (this.type == 1)
		{
			// Record id to load. It is used only for edits, together with the number slot read
			// next.
			int id = bundle.getInt("id");   //pass id
			// phonenumindex picks which numbers slot is shown and later overwritten.
			this.phoneIndex = bundle.getInt("phonenumindex");   //get phone number index
			
			if (this.requestType == 1)
			{
				title = this.getResources().getString(R.string.title_editwhitecontact);
				this.interceptRecord = this.database.getPrivacyEntryById(id);
			}
			else if (this.requestType == 2)
			{
				title = this.getResources().getString(R.string.title_editblackcontact);
				this.interceptRecord = this.database.getBlackEntryById(id);
			}
		}
		else
		{
			if (this.requestType == 1)
			{
				title = this.getResources().getString(R.string.title_addwhitecontact);
			}
			else if (this.requestType == 2)
			{
				title = this.getResources().getString(R.string.title_addblackcontact);
			}
		}
		
		//titlebar
		this.setupTitleBarFull(R.drawable.ic_tb_button_back, "", title, 0, "");
	}
	
	@Override
	protected final void initViews()
	{
		this.useToText = (TextView)this.findViewById(R.id.inputintercep_useto_tv);
		this.nameEdit  = (EditText)this.findViewById(R.id.inputintercep_name_et);  //name edit text
		this.phoneEdit = (EditText)this.findViewById(R.id.inputintercep_phonenum_et);  //phone number edit text
		
		//添加 临时点击区域
		LinearLayout ll = (LinearLayout)this.findViewById(R.id.inputintercep_useto_ll);
		ll.setOnClickListener(new InputInterceptContactUseToListener(this));    
		
		// In edit mode the add button is relabelled; it is the same view later bound as addButton.
		if (this.type == 1)
		{
			Button button = (Button)this.findViewById(R.id.inputintercep_add_btn);
			button.setText(R.string.edit);
		}
		
		if (this.type == 1 && this.interceptRecord != null)
		{
			this.nameEdit.setText(this.interceptRecord.name);   //edit name
			// Only the number at phoneIndex is shown. The record's other number slots are kept
			// untouched for the update.
			this.phoneEdit.setText(this.interceptRecord.numbers[this.phoneIndex]);   //edit number
			this.useToIndex = this.interceptRecord.usedFlag;
		}
		
		// Runs for both modes; adds show item 0, and edits show the record's usedFlag after
		// clamping.
		this.setUseTo(this.useToIndex);
		
		this.addButton = (Button)this.findViewById(R.id.inputintercep_add_btn);    //添加按钮
		this.addButton.setOnClickListener(new InputInterceptContactSubmitListener(this));  //监听
		this.cancelButton = (Button)this.findViewById(R.id.inputintercep_cancel_btn);
		this.cancelButton.setOnClickListener(new InterceptContactCloseListener(this));
		
		super.initViews();
	}
	
	public final void submit()
	{
		String phoneNumber = this.phoneEdit.getText().toString();
		
		// A phone number is mandatory, while an empty name falls back to the unnamed string.
		if (phoneNumber == null || phoneNumber.equals(""))
		{
			Toast.makeText(this, R.string.toast_nophonenum, Toast.LENGTH_SHORT).show();
		}
		else
		{
			String name  = this.nameEdit.getText().toString();
			if (name == null || name.equals(""))
			{
				name = this.getResources().getString(R.string.unnamed);
			}
			
			int retVal = 0;
			
			// New entries put the number in slot 0, with dealMode 0, an empty reply text, and
			// start and end times set to now.
			if (this.type == 0)
			{
				ContactEntry item = new ContactEntry();
				
				item.name = name;
				item.numbers[0] = phoneNumber; 
				item.usedFlag = this.useToIndex;
				item.dealMode = 0;
				item.replySms = "";
				item.startTime = new Date();
				item.endTime = new Date();
				
				if (this.requestType == 1)
				{
					retVal = this.database.addPrivacyEntry(item);
				}
				else if (this.requestType == 2)
				{
					retVal = this.database.addBlackEntry(item);
				}
				else
				{
					this.showShortToast(R.string.toast_error_unkown);
					return;
				}
				
				// Code 1 closes the form with RESULT_OK. Code 2 shows toast_error_add_2, and any
				// other code shows the unknown-error toast and keeps the form open.
				if (retVal == 1)
				{
					this.showShortToast(R.string.addsucc);
					this.setResult(Activity.RESULT_OK);
					this.finish();
				}
				else if (retVal == 2)
				{
					this.showShortToast(R.string.toast_error_add_2);	
				}
				else
				{
					this.showShortToast(R.string.toast_error_unkown);
				}
			}
			else if (this.interceptRecord == null)
			{
				this.showShortToast(R.string.toast_error_unkown);
			}
			else
			{	
				//编辑状态下，写数据库
				this.interceptRecord.name = name;
				// Only the slot being edited is overwritten; the modified record object is then
				// passed whole to the update call.
				this.interceptRecord.numbers[this.phoneIndex] = phoneNumber;	
				this.interceptRecord.usedFlag = this.useToIndex;
				
				// Both fallback branches return, so the update result always replaces this initial
				// true before it is tested.
				boolean result = true;
				if (this.requestType == 1)
				{
					result = this.database.updatePrivacyEntry(this.interceptRecord);
				}
				else if (this.requestType == 2)
				{
					result = this.database.updateBlackEntry(this.interceptRecord);
				}
				else
				{
					this.showShortToast(R.string.toast_error_unkown);
					return;
				}
				
				if (result == true)
				{
					this.showShortToast(R.string.toast_editsucc); 
					this.setResult(Activity.RESULT_OK);
					this.finish();
				}
				else
				{
					this.showShortToast(R.string.toast_error_edit_2);
				}
			}
		}
	}
	
	/**
	 * 设置使用目标
	 */
	void setUseTo(int index)
	{
		// Out-of-range indexes are clamped to 0. For example, index 5 with three names shows the
		// first name and stores 0.
		String[] useToNames = this.getResources().getStringArray(R.array.addinterceptuseto);
		
		if (useToNames != null)      //判断是否为空
		{
			int target = index;
			if (target >= useToNames.length || target < 0)
			{
				target = 0;  
			}
			this.useToText.setText(useToNames[target]);
			
			//记下新用途的位置
			this.useToIndex = target;     //设置本地更换的那个拦截目标
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		
		switch (id)
		{
			case 0:	//创建拦截信息选择框
			{	
				// The choices come from safeinfoarray while setUseTo labels from
				// addinterceptuseto. The checked item is useToIndex at the time the dialog is
				// first created.
				dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.interceptinfo)
					.setSingleChoiceItems(R.array.safeinfoarray, this.useToIndex, new InputInterceptContactDialogListener(this))
					.create();
				break;
			}
		}
		
		return dialog;
	}
	
}
