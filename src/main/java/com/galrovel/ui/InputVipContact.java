/*
 * Form screen for a private contact. initLayout reads the intent extras and loads the stored
 * record, and initViews, which relies on the type and record set there, fills the fields and wires
 * four listeners. The two option rows open single-choice dialogs 0 and 1 from onCreateDialog.
 * Their listeners call setSafeInfo or setComingCallMode, which keep the index in a field and show
 * its label. saveContact writes through PrivacyStore and, on success, returns RESULT_OK and
 * finishes.
 */
package com.galrovel.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galrovel.R;
import com.galrovel.backup.PrivacyStore;
import com.galrovel.model.ContactEntry;

/**
 * Types in a new private contact (extra type 0) or edits one number of a stored one (type 1, with
 * the contact's id and phonenumindex).
 */
public class InputVipContact extends BaseActivity {
	/**
	 * 0 adds a new contact and 1 edits record. It is forced back to 0 when no record could be
	 * loaded.
	 */
	private int type = 0;
	/**
	 * Which entry of record.numbers is edited. It is only read when type is 1.
	 */
	private int phoneIndex = 0;
	private ContactEntry record = null;
	/**
	 * Index into safeinfoarray, saved as the contact's usedFlag.
	 */
	private int safeInfo = 0;
	/**
	 * Index into comingcallmodearray, saved as the contact's dealMode.
	 */
	private int comingCallMode = 0;
	private EditText nameEdit = null;
	private EditText phoneEdit = null;
	private TextView safeInfoText = null;
	private TextView comingCallText = null;

	// An index outside the array shows and keeps its first entry.
	static void setSafeInfo(InputVipContact activity, int which) {
		String[] items = activity.getResources().getStringArray(R.array.safeinfoarray);
		// With a three-item array, which = 3 or -1 both become 0, and which = 2 stays 2.
		activity.safeInfo = which >= 0 && which < items.length ? which : 0;
		activity.safeInfoText.setText(items[activity.safeInfo]);
	}

	/**
	 * Same clamping as setSafeInfo, applied to the incoming-call mode array.
	 */
	static void setComingCallMode(InputVipContact activity, int which) {
		String[] items = activity.getResources().getStringArray(R.array.comingcallmodearray);
		activity.comingCallMode = which >= 0 && which < items.length ? which : 0;
		activity.comingCallText.setText(items[activity.comingCallMode]);
	}

	public final void saveContact() {
		String phoneNumber = phoneEdit.getText().toString();
		// Only the number is required. An empty name falls back to the unnamed label below.
		if (phoneNumber.equals("")) {
			showShortToast(R.string.toast_nophonenum);
			return;
		}
		String name = nameEdit.getText().toString();
		if (name.equals(""))
			name = getResources().getString(R.string.unnamed);
		if (type == 0) {
			ContactEntry item = new ContactEntry();
			item.name = name;
			// A new contact starts with its single number in slot 0.
			item.numbers[0] = phoneNumber;
			item.usedFlag = safeInfo;
			item.dealMode = comingCallMode;
			// 1 added, 2 the number is already a private contact's.
			int ret = PrivacyStore.getInstance(this).addItem(item);
			if (ret == 1) {
				showShortToast(R.string.addsucc);
				setResult(RESULT_OK);
				finish();
			} else if (ret == 2) {
				showShortToast(R.string.toast_error_add_2);
			} else {
				// Any other code keeps the form open and shows a generic error.
				showShortToast(R.string.toast_error_unkown);
			}
		} else {
			// The loaded record is changed in place before updateItem. If the update fails, the
			// changed values stay in memory and the screen stays open.
			record.name = name;
			// Only the number at phoneIndex is replaced, and the contact's other numbers are kept.
			record.numbers[phoneIndex] = phoneNumber;
			record.usedFlag = safeInfo;
			record.dealMode = comingCallMode;
			if (PrivacyStore.getInstance(this).updateItem(record)) {
				showShortToast(R.string.toast_editsucc);
				setResult(RESULT_OK);
				finish();
			} else {
				showShortToast(R.string.toast_error_edit_2);
			}
		}
	}

	@Override
	protected final void initLayout() {
		pushActivity(this);
		// The custom title feature has to be requested before setContentView, or the window
		// rejects it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.inputvipcontact);
		type = getIntent().getIntExtra("type", 0);
		if (type == 1) {
			phoneIndex = getIntent().getIntExtra("phonenumindex", 0);
			record = PrivacyStore.getInstance(this).getItemById(getIntent().getIntExtra("id", 0));
		}
		// A contact that is gone is typed in anew.
		if (record == null)
			type = 0;
		// The title, and later the add button's label, follow the final type after the null check.
		setupTitleBar(R.drawable.ic_tb_button_back, type == 1 ? R.string.title_editvipcontact
				: R.string.title_addvipcontact, 0);
	}

	@Override
	protected final void initViews() {
		nameEdit = (EditText) findViewById(R.id.inputvip_name_et);
		phoneEdit = (EditText) findViewById(R.id.inputvip_phonenum_et);
		safeInfoText = (TextView) findViewById(R.id.inputvip_safeinfo_tv);
		comingCallText = (TextView) findViewById(R.id.inputvip_comingcall_tv);
		findViewById(R.id.inputvip_safeinfo_ll).setOnClickListener(new InputVipContactShowSafeInfoDialogListener(this));
		findViewById(R.id.inputvip_comingcall_ll).setOnClickListener(new InputVipContactShowCallModeDialogListener(this));
		Button addButton = (Button) findViewById(R.id.inputvip_add_btn);
		addButton.setOnClickListener(new InputVipContactSaveListener(this));
		Button cancelButton = (Button) findViewById(R.id.inputvip_cancel_btn);
		cancelButton.setOnClickListener(new InputVipContactCloseListener(this));
		// In edit mode the fields are prefilled and the stored indexes are taken, and the setters
		// below then clamp them.
		if (type == 1) {
			addButton.setText(R.string.edit);
			nameEdit.setText(record.name);
			phoneEdit.setText(record.numbers[phoneIndex]);
			safeInfo = record.usedFlag;
			comingCallMode = record.dealMode;
		}
		// These run in both modes so the labels show even for a new contact, where both indexes
		// are 0.
		setSafeInfo(this, safeInfo);
		setComingCallMode(this, comingCallMode);
		super.initViews();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Managed dialogs are created once and then reused, so the index passed here only sets the
		// checked item of the first showing.
		if (id == 0)
			return new AlertDialog.Builder(this).setTitle(R.string.vipcontact_safeinfo)
					.setSingleChoiceItems(R.array.safeinfoarray, safeInfo, new InputVipContactSafeInfoDialogListener(this))
					.create();
		if (id == 1)
			return new AlertDialog.Builder(this).setTitle(R.string.vipcontact_comingcall)
					.setSingleChoiceItems(R.array.comingcallmodearray, comingCallMode,
							new InputVipContactCallModeDialogListener(this)).create();
		return null;
	}
}
