package com.galrovel.provider;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;

import com.galrovel.model.Organization;
import com.galrovel.model.Profile;
import com.galrovel.model.RuleSet;
import com.galrovel.util.SmsHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 用于处理联系人信息
 */
public final class ContactSyncManager extends PhoneDataAccess {
	/**
	 * 实例
	 */
	private static ContactSyncManager instance = null;
	/**
	 * 环境上下文
	 */
	private Context context;

	/**
	 * 默认构造函数
	 * @param context 环境上下文
	 */
	private ContactSyncManager(Context context) {
		// The constructor is private, so instances come only from getInstance or getDefaultInstance,
		// which share one static instance. The context field keeps the context given at that first
		// construction and is used for every later query and write.
		super(context);
		this.context = context;
	}

	/**
	 * 获取联系人信息管理器的实例
	 * @return ContactSyncManager
	 */
	public static ContactSyncManager getDefaultInstance() {
		// Whichever factory runs first fixes the context. This one takes it from SmsHelper; later
		// calls to either factory return the same instance, and any context passed to them is
		// ignored.
		if (instance == null)
			instance = new ContactSyncManager(SmsHelper.getInstance().getContext());
		return instance;
	}

	/**
	 * 获取联系人信息管理器的实例
	 * @param context 环境上下文
	 * @return ContactSyncManager
	 */
	public static ContactSyncManager getInstance(Context context) {
		// Same shared instance as getDefaultInstance. context is used only when no instance exists yet.
		if (instance == null)
			instance = new ContactSyncManager(context);
		return instance;
	}
	
	/**
	 * 查询联系人的备注
	 * @param contactId 联系人id
	 * @return List
	 */
	private List queryNotes(String contactId) {
		String filter;
		List notes;
		
		// Returns an empty list, never null, when the contact has no note rows or the query yields
		// no cursor. contactId is put into the selection as text, so it must be a numeric contact
		// id, such as the Contacts._ID values that getAllContacts passes. Each note row adds its
		// DATA1 value, in the order the provider returns the rows.
		notes = new ArrayList();
		filter = "contact_id = " + contactId + " AND mimetype = 'vnd.android.cursor.item/note'";
		Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, filter, null, null);
		try {
			// On an empty result moveToFirst returns false, so the do-while is skipped and no row
			// is read.
			if (cursor != null && cursor.moveToFirst()) {
				do {  
					int column = cursor.getColumnIndex(ContactsContract.Data.DATA1);
					notes.add(cursor.getString(column));
				} while (cursor.moveToNext());
			}
		} finally {
			// The cursor is closed even when reading a row throws.
			if (cursor != null)
				cursor.close();
		}
		
		return notes;
	}
	
	/**
	 * 发送写联系人通信录的进度
	 * @param handler 更新进度的Handler对象
	 * @param total 总记录数目
	 * @param index 当前记录的序号
	 * @param name 联系人的名字
	 * @param ret 写入结果
	 */
	private static void sendProgress(Handler handler, int total, int index, String name, int ret) {
		// A null handler makes this a no-op. what and the bundle key type are always 0. count is
		// the total number of input records, index the 1-based position, name the record summary,
		// and ret takes 0, 1 or 2 as set by syncRecords.
		if (handler != null) {
			Message message = new Message();
			message.what = 0;
			Bundle bundle = new Bundle();
			bundle.putInt("type", 0);
			bundle.putInt("count", total);
			bundle.putInt("index", index);
			bundle.putString("name", name);
			bundle.putInt("ret", ret);
			message.setData(bundle);
			handler.sendMessage(message);
		}
	}
	
	/**
	 * 比较当前联系人与同名联系人的昵称
	 * @param list 重名的联系人在联系人信息列表中的序号
	 * @param contactVO 当前联系人信息
	 * @param contacts 联系人信息列表
	 * @return 需要写入当前联系人时返回true
	 */
	private static boolean matchesNicknames(ArrayList list, RuleSet contactVO, ArrayList contacts) {
		// Same decision rule as matchesPhones, applied to the nickname list pending, which has no
		// type key. Entries built by getAllContacts always hold a list here, possibly empty, because
		// queryNicknames never returns null.
		List current;
		int outnum;
		List comparison;
		
		// 如果自身没有昵称，并且所有同名联系人也都没有昵称，则返回false
		outnum = list.size();
		// A non-null but empty pending enters neither branch and returns false; every nickname
		// string in it must be non-null for the equals call.
		current = contactVO.pending;
		if (current == null) {
			boolean noneHasItems = true;
			for (int iter = 0; iter < outnum; iter++) {
				int index = ((Integer) list.get(iter)).intValue();
				RuleSet existing = (RuleSet) contacts.get(index);
				if (existing.pending != null)
					noneHasItems = false;
			}
			if (noneHasItems)
				return false;
		}
		
		// 如果自身的昵称不为空，并且没有任何同名联系人的昵称与之逐项相同，则返回true
		if (current != null && current.size() > 0) {
			boolean noneMatches = true;
			for (int iter = 0; iter < outnum; iter++) {
				int index = ((Integer) list.get(iter)).intValue();
				RuleSet existing = (RuleSet) contacts.get(index);
				comparison = existing.pending;
				if (comparison != null && comparison.size() > 0) {
					if (current.size() == comparison.size()) {
					    boolean result = true;
					    for (int i = 0; i < current.size(); i++) {
					    	String currentItem = (String) current.get(i);
					    	String otherItem = (String) comparison.get(i);
					    	if (!currentItem.equals(otherItem))
					    		result = false;
					    }
					    if (result) 
					    	noneMatches = false;
					}
				}
			}
			if (noneMatches)
				return true;
		}
		return false;
	}
	
	/**
	 * 比较当前联系人与同名联系人类型为type的号码
	 * @param list 重名的联系人在联系人信息列表中的序号
	 * @param contactVO 当前联系人信息
	 * @param contacts 联系人信息列表
	 * @param type 联系方式类型
	 * @return 需要写入当前联系人时返回true
	 */
	private static boolean matchesPhones(ArrayList list, RuleSet contactVO, ArrayList contacts, int type) {
		// Returns true when this record should be written even though it shares its name with the
		// entries whose indexes are in list. Lists are compared by position with String.equals, so
		// order counts: ["1","2"] and ["2","1"] differ. Two lists match only when they have the
		// same size and equal strings at every index. A match with any single same-name entry is
		// enough to make this type return false. Example: current [A]; entries with [A] and [B]
		// give false because the first one matches; entries with [A, C] and [B] give true.
		List current;
		int outnum;
		List comparison;
		
		// 如果自身没有type类型的号码，并且所有同名联系人也都没有，则返回false
		outnum = list.size();
		// type is autoboxed to an Integer key, so it must be one of the same codes 101 to 120 that
		// saveRecord writes and getAllContacts fills. Entries built by getAllContacts carry a key only
		// when at least one number of that type exists, so their values here are either null or
		// non-empty.
		current = (List) contactVO.itemsByGroup.get(type);
		if (current == null) {
			boolean noneHasItems = true;
			for (int iter = 0; iter < outnum; iter++) {
				int index = ((Integer) list.get(iter)).intValue();
				RuleSet existing = (RuleSet) contacts.get(index);
				if (existing.itemsByGroup.get(type) != null)
					noneHasItems = false;
			}
			if (noneHasItems)
				return false;
		}
		// A non-null but empty current list enters neither branch, so the method returns false for
		// it even when no same-name entry has this type.
		if (current != null && current.size() > 0) {
			
			// 如果自身的号码不为空，并且没有任何同名联系人的号码与之逐项相同，则返回true
			boolean noneMatches = true;
			for (int iter = 0; iter < outnum; iter++) {
				int index = ((Integer) list.get(iter)).intValue();
				RuleSet existing = (RuleSet) contacts.get(index);
				comparison = (List) existing.itemsByGroup.get(type);
				if (comparison != null && comparison.size() > 0) {
					if (current.size() == comparison.size()) {
					    boolean result = true;
					    for (int i = 0; i < current.size(); i++) {
					    	// Every string in the current list must be non-null, because equals is
					    	// called on it; a null element in comparison only counts as different.
					    	String currentItem = (String) current.get(i);
					    	String otherItem = (String) comparison.get(i);
					    	if (!currentItem.equals(otherItem))
					    		result = false;
					    }
					    if (result) 
					    	noneMatches = false;
					}
				}
			}
			if (noneMatches)
				return true;
		}
		return false;
	}
	
	/**
	 * 查询联系人的昵称
	 * @param contactId 联系人id
	 * @return List
	 */
	private List queryNicknames(String contactId) {
		String filter;
		List nicknames;
		
		// Same contract as queryNotes, for nickname rows: an empty list rather than null when
		// there are none, and one DATA1 value per row.
		nicknames = new ArrayList();
		filter = "contact_id = " + contactId + " AND mimetype='vnd.android.cursor.item/nickname'";
		Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, filter, null, null);
		try {
			if (cursor != null && cursor.moveToFirst()) {
				do {  
					int column = cursor.getColumnIndex(ContactsContract.Data.DATA1);
					nicknames.add(cursor.getString(column));
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		
		return nicknames;
	}
	
	/**
	 * 比较当前联系人与同名联系人的备注
	 * @param list 重名的联系人在联系人信息列表中的序号
	 * @param contactVO 当前联系人信息
	 * @param contacts 联系人信息列表
	 * @return 需要写入当前联系人时返回true
	 */
	private static boolean matchesNotes(ArrayList list, RuleSet contactVO, ArrayList contacts) {
		// Same decision rule as matchesPhones, applied to the note list history. Entries from
		// getAllContacts always hold a list here, possibly empty, because queryNotes never returns
		// null.
		List current;
		int outnum;
		List comparison;
		
		// 如果自身没有备注，并且所有同名联系人也都没有备注，则返回false
		outnum = list.size();
		current = contactVO.history;
		if (current == null) {
			boolean noneHasItems = true;
			for (int iter = 0; iter < outnum; iter++) {
				int index = ((Integer) list.get(iter)).intValue();
				RuleSet existing = (RuleSet) contacts.get(index);
				if (existing.history != null)
					noneHasItems = false;
			}
			if (noneHasItems)
				return false;
		}
		
		// 如果自身的备注不为空，并且没有任何同名联系人的备注与之逐项相同，则返回true
		if (current != null && current.size() > 0) {
			boolean noneMatches = true;
			for (int iter = 0; iter < outnum; iter++) {
				int index = ((Integer) list.get(iter)).intValue();
				RuleSet existing = (RuleSet) contacts.get(index);
				comparison = existing.history;
				if (comparison != null && comparison.size() > 0) {
					if (current.size() == comparison.size()) {
					    boolean result = true;
					    for (int i = 0; i < current.size(); i++) {
					    	String currentItem = (String) current.get(i);
					    	String otherItem = (String) comparison.get(i);
					    	if (!currentItem.equals(otherItem))
					    		result = false;
					    }
					    if (result) 
					    	noneMatches = false;
					}
				}
			}
			if (noneMatches)
				return true;
		}
		return false;
	}
	
	/**
	 * 比较当前联系人与同名联系人类型为type的电子邮件
	 * @param list 重名的联系人在联系人信息列表中的序号
	 * @param contactVO 当前联系人信息
	 * @param contacts 联系人信息列表
	 * @param type 联系方式类型
	 * @return 需要写入当前联系人时返回true
	 */
	private static boolean matchesEmails(ArrayList list, RuleSet contactVO, ArrayList contacts, int type) {
		// Same decision rule as matchesPhones, applied to the email lists under keys 201 to 204 in
		// itemsByKind.
		List current;
		int outnum;
		List comparison;
		
		// 如果自身没有type类型的电子邮件，并且所有同名联系人也都没有，则返回false
		outnum = list.size();
		current = (List) contactVO.itemsByKind.get(type);
		if (current == null) {
			boolean noneHasItems = true;
			for (int iter = 0; iter < outnum; iter++) {
				int index = ((Integer) list.get(iter)).intValue();
				RuleSet existing = (RuleSet) contacts.get(index);
				if (existing.itemsByKind.get(type) != null)
					noneHasItems = false;
			}
			if (noneHasItems)
				return false;
		}
		if (current != null && current.size() > 0) {
			
			// 如果自身的电子邮件不为空，并且没有任何同名联系人的电子邮件与之逐项相同，则返回true
			boolean noneMatches = true;
			for (int iter = 0; iter < outnum; iter++) {
				int index = ((Integer) list.get(iter)).intValue();
				RuleSet existing = (RuleSet) contacts.get(index);
				comparison = (List) existing.itemsByKind.get(type);
				if (comparison != null && comparison.size() > 0) {
					if (current.size() == comparison.size()) {
					    boolean result = true;
					    for (int i = 0; i < current.size(); i++) {
					    	String currentItem = (String) current.get(i);
					    	String otherItem = (String) comparison.get(i);
					    	if (!currentItem.equals(otherItem))
					    		result = false;
					    }
					    if (result) 
					    	noneMatches = false;
					}
				}
			}
			if (noneMatches)
				return true;
		}
		return false;
	}
	
	/**
	 * 查询联系人的网站
	 * @param contactId 联系人id
	 * @return List
	 */
	private List queryWebsites(String contactId) {
		String filter;
		List websites;
		
		// Same contract as queryNotes, for website rows: an empty list rather than null when there
		// are none, and one DATA1 value per row.
		websites = new ArrayList();
		filter = "contact_id = " + contactId + " AND mimetype='vnd.android.cursor.item/website'";
		Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, filter, null, null);
		try {
			if (cursor != null && cursor.moveToFirst()) {
				do {  
					int column = cursor.getColumnIndex(ContactsContract.Data.DATA1);
					websites.add(cursor.getString(column));
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		
		return websites;
	}
	
	/**
	 * 比较当前联系人与同名联系人的网站
	 * @param list 重名的联系人在联系人信息列表中的序号
	 * @param contactVO 当前联系人信息
	 * @param contacts 联系人信息列表
	 * @return 需要写入当前联系人时返回true
	 */
	private static boolean matchesWebsites(ArrayList list, RuleSet contactVO, ArrayList contacts) {
		// Same decision rule as matchesPhones, applied to the website list archive. Entries from
		// getAllContacts always hold a list here, possibly empty, because queryWebsites never
		// returns null.
		List current;
		int outnum;
		List comparison;
		
		// 如果自身没有网站，并且所有同名联系人也都没有网站，则返回false
		outnum = list.size();
		current = contactVO.archive;
		if (current == null) {
			boolean noneHasItems = true;
			for (int iter = 0; iter < outnum; iter++) {
				int index = ((Integer) list.get(iter)).intValue();
				RuleSet existing = (RuleSet) contacts.get(index);
				if (existing.archive != null)
					noneHasItems = false;
			}
			if (noneHasItems)
				return false;
		}
		
		// 如果自身的网站不为空，并且没有任何同名联系人的网站与之逐项相同，则返回true
		if (current != null && current.size() > 0) {
			boolean noneMatches = true;
			for (int iter = 0; iter < outnum; iter++) {
				int index = ((Integer) list.get(iter)).intValue();
				RuleSet existing = (RuleSet) contacts.get(index);
				comparison = existing.archive;
				if (comparison != null && comparison.size() > 0) {
					if (current.size() == comparison.size()) {
					    boolean result = true;
					    for (int i = 0; i < current.size(); i++) {
					    	String currentItem = (String) current.get(i);
					    	String otherItem = (String) comparison.get(i);
					    	if (!currentItem.equals(otherItem))
					    		result = false;
					    }
					    if (result) 
					    	noneMatches = false;
					}
				}
			}
			if (noneMatches)
				return true;
		}
		return false;
	}
	
	/**
	 * 比较当前联系人与同名联系人类型为type的组织信息
	 * @param list 重名的联系人在联系人信息列表中的序号
	 * @param contactVO 当前联系人信息
	 * @param contacts 联系人信息列表
	 * @param type 联系方式类型
	 * @return 需要写入当前联系人时返回true
	 */
	private static boolean matchesOrganizations(ArrayList list, RuleSet contactVO, ArrayList contacts, int type) {
		// Same decision rule as matchesPhones, but the entries are Organizations under keys 401 and
		// 402. Two entries match only when both getCompany() and getTitle() are equal;
		// saveRecord writes these as company and title. getCompany() and getTitle() of every
		// current entry must be non-null, since equals is called on them.
		List current;
		int outnum;
		List comparison;
		
		// 如果自身没有type类型的组织信息，并且所有同名联系人也都没有，则返回false
		outnum = list.size();
		current = (List) contactVO.stateByKey.get(type);
		if (current == null) {
			boolean noneHasItems = true;
			for (int iter = 0; iter < outnum; iter++) {
				int index = ((Integer) list.get(iter)).intValue();
				RuleSet existing = (RuleSet) contacts.get(index);
				if (existing.stateByKey.get(type) != null)
					noneHasItems = false;
			}
			if (noneHasItems)
				return false;
		}
		if (current != null && current.size() > 0) {
			
			// 如果自身的组织信息不为空，并且没有任何同名联系人的组织信息与之逐项相同，则返回true
			boolean noneMatches = true;
			for (int iter = 0; iter < outnum; iter++) {
				int index = ((Integer) list.get(iter)).intValue();
				RuleSet existing = (RuleSet) contacts.get(index);
				comparison = (List) existing.stateByKey.get(type);
				if (comparison != null && comparison.size() > 0) {
					if (current.size() == comparison.size()) {
					    boolean result = true;
					    for (int i = 0; i < current.size(); i++) {
					    	Organization contactInfoVOOrganization01 = (Organization) current.get(i);
					    	Organization contactInfoVOOrganization02 = (Organization) comparison.get(i);
					    	if (!(contactInfoVOOrganization01.getCompany().equals(contactInfoVOOrganization02.getCompany()) && contactInfoVOOrganization01.getTitle().equals(contactInfoVOOrganization02.getTitle())))
					    		result = false;
					    }
					    if (result) 
					    	noneMatches = false;
					}
				}
			}
			if (noneMatches)
				return true;
		}
		return false;
	}
	
	/**
	 * 比较当前联系人与同名联系人协议为type的即时通讯账号
	 * @param list 重名的联系人在联系人信息列表中的序号
	 * @param contactVO 当前联系人信息
	 * @param contacts 联系人信息列表
	 * @param type 联系方式类型
	 * @return 需要写入当前联系人时返回true
	 */
	private static boolean matchesIms(ArrayList list, RuleSet contactVO, ArrayList contacts, int type) {
		// Same decision rule as matchesPhones, applied to the IM lists in itemsByLevel. The IM
		// keys run from 300 to 308, not from 301.
		List current;
		int outnum;
		List comparison;
		
		// 如果自身没有type类型的即时通讯账号，并且所有同名联系人也都没有，则返回false
		outnum = list.size();
		current = (List) contactVO.itemsByLevel.get(type);
		if (current == null) {
			boolean noneHasItems = true;
			for (int iter = 0; iter < outnum; iter++) {
				int index = ((Integer) list.get(iter)).intValue();
				RuleSet existing = (RuleSet) contacts.get(index);
				if (existing.itemsByLevel.get(type) != null)
					noneHasItems = false;
			}
			if (noneHasItems)
				return false;
		}
		if (current != null && current.size() > 0) {
			
			// 如果自身的即时通讯账号不为空，并且没有任何同名联系人的账号与之逐项相同，则返回true
			boolean noneMatches = true;
			for (int iter = 0; iter < outnum; iter++) {
				int index = ((Integer) list.get(iter)).intValue();
				RuleSet existing = (RuleSet) contacts.get(index);
				comparison = (List) existing.itemsByLevel.get(type);
				if (comparison != null && comparison.size() > 0) {
					if (current.size() == comparison.size()) {
					    boolean result = true;
					    for (int i = 0; i < current.size(); i++) {
					    	String currentItem = (String) current.get(i);
					    	String otherItem = (String) comparison.get(i);
					    	if (!currentItem.equals(otherItem))
					    		result = false;
					    }
					    if (result) 
					    	noneMatches = false;
					}
				}
			}
			if (noneMatches)
				return true;
		}
		return false;
	}
	
	/**
	 * 比较当前联系人与同名联系人类型为type的地址信息
	 * @param list 重名的联系人在联系人信息列表中的序号
	 * @param contactVO 当前联系人信息
	 * @param contacts 联系人信息列表
	 * @param type 联系方式类型
	 * @return 需要写入当前联系人时返回true
	 */
	private static boolean matchesPostalAddresses(ArrayList list, RuleSet contactVO, ArrayList contacts, int type) {
		// Same decision rule as matchesPhones, but the entries are Profile objects under keys 501
		// to 503. Two addresses match only when city, formatted address, label, postcode, region
		// and street are all equal. Each of these getters must return non-null on the current
		// side, because equals is called on it.
		List current;
		int outnum;
		List comparison;
		
		// 如果自身没有type类型的地址信息，并且所有同名联系人也都没有，则返回false
		outnum = list.size();
		current = (List) contactVO.labels.get(type);
		if (current == null) {
			boolean noneHasItems = true;
			for (int iter = 0; iter < outnum; iter++) {
				int index = ((Integer) list.get(iter)).intValue();
				RuleSet existing = (RuleSet) contacts.get(index);
				if (existing.labels.get(type) != null)
					noneHasItems = false;
			}
			if (noneHasItems)
				return false;
		}
		if (current != null && current.size() > 0) {
			
			// 如果自身的地址信息不为空，并且没有任何同名联系人的地址信息与之逐项相同，则返回true
			boolean noneMatches = true;
			for (int iter = 0; iter < outnum; iter++) {
				int index = ((Integer) list.get(iter)).intValue();
				RuleSet existing = (RuleSet) contacts.get(index);
				comparison = (List) existing.labels.get(type);
				if (comparison != null && comparison.size() > 0) {
					if (current.size() == comparison.size()) {
					    boolean result = true;
					    for (int i = 0; i < current.size(); i++) {
					    	Profile contactInfoVOAddress01 = (Profile) current.get(i);
					    	Profile contactInfoVOAddress02 = (Profile) comparison.get(i);
					    	if (!(contactInfoVOAddress01.getCity().equals(contactInfoVOAddress02.getCity())&&contactInfoVOAddress01.getFormattedAddress().equals(contactInfoVOAddress02.getFormattedAddress())&&contactInfoVOAddress01.getLabel().equals(contactInfoVOAddress02.getLabel())&&contactInfoVOAddress01.getPostcode().equals(contactInfoVOAddress02.getPostcode())&&contactInfoVOAddress01.getRegion().equals(contactInfoVOAddress02.getRegion())&&contactInfoVOAddress01.getStreet().equals(contactInfoVOAddress02.getStreet())))
					    		result = false;
					    }
					    if (result) 
					    	noneMatches = false;
					}
				}
			}
			if (noneMatches)
				return true;
		}
		return false;
	}
	

	/**
	 * 查询所有联系人的号码和姓名
	 * @param resolver ContentResolver对象
	 * @return Cursor，查询失败时为null
	 */
	@Override
	public final Cursor queryCursor(ContentResolver resolver) {
		Cursor cursor;
		String[] projection;
		
		// Only the number and display name columns are requested. The phone URI returns one row
		// per phone data row, so a contact with two numbers appears twice, and a contact with no
		// number does not appear. Any exception gives null; a non-null cursor must be closed by
		// the caller.
		projection = new String[] {
			ContactsContract.CommonDataKinds.Phone.NUMBER, 
			ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
		};
		cursor = null;
		try { 
			cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		 
		return cursor;
	}

	/**
	 * 将一条联系人信息写入通讯录
	 * @param record 联系人信息
	 * @return 写入成功时返回true
	 */
	@Override
	public final boolean saveRecord(RuleSet record) {
		boolean result;
		ArrayList operations;
		String name;
		Map phones;
		List list;
		Map emails;
		Map organizations;
		Organization organization;
		Map ims;
		Map addresses;
		Profile contactInfoVOAddress;
		List entries;
		
		// RawContacts相当于联系人表
		result = false;
		operations = new ArrayList();
		// Operation 0 must stay the raw contact insert. Every later row uses
		// withValueBackReference(RAW_CONTACT_ID, 0), which takes the id returned by the operation
		// at index 0 of this same batch. Putting any other operation in front of it would attach
		// all name, phone, email and other rows to the wrong result. A null account type and name
		// create the raw contact as a local one, tied to no sync account.
		ContentProviderOperation rawOperation = ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
				.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
				.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
				.build();
		operations.add(rawOperation);
		
		// 添加联系人姓名
		name = record.summary;
		// A null or empty summary adds no name row, but the contact is still created with its
		// other data. The whole name goes into FAMILY_NAME, with no given name set.
		if (name != null && name.length() != 0) {
			ContentProviderOperation builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, name)
				.build();
			operations.add(builder);
		}
		
		// 添加号码信息
		phones = record.itemsByGroup;
		if (phones != null) {
			// Map keys 101 to 120 stand for phone types in this order: 101 home, 102 mobile, 103
			// work, 104 work fax, 105 home fax, 106 pager, 107 other, 108 callback, 109 car, 110
			// company main, 111 ISDN, 112 main, 113 other fax, 114 radio, 115 telex, 116 TTY/TDD,
			// 117 work mobile, 118 work pager, 119 assistant, 120 MMS. getAllContacts and
			// syncRecords use the same codes, so changing one side alone breaks duplicate
			// detection. Keys outside this range are never read. Each element becomes its own data
			// row, so two mobile numbers add two operations.
			list = (List) phones.get(101);
			if (list != null && list.size() > 0) {
				for (int num = 0; num < list.size(); num++) {
				    ContentProviderOperation builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				    	.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				    	.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
				    	.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, list.get(num))
				    	.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_HOME)
				    	.build();
				    operations.add(builder);
				}
			}
			list = (List) phones.get(102);
			if (list != null && list.size() > 0) {
				for (int num = 0; num < list.size(); num++) {
				    ContentProviderOperation builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				    	.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				    	.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
				    	.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, list.get(num))
				    	.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
				    	.build();
				    operations.add(builder);
				}
			}
			list = (List) phones.get(103);
			if (list != null && list.size() > 0) {
				for (int num = 0; num < list.size(); num++) {
				    ContentProviderOperation builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				    	.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				    	.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
				    	.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, list.get(num))
				    	.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK)
				    	.build();
				    operations.add(builder);
				}
			}
			list = (List) phones.get(104);
			if (list != null && list.size() > 0) {
				for (int num = 0; num < list.size(); num++) {
				    ContentProviderOperation builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				    	.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				    	.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
				    	.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, list.get(num))
				    	.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK)
				    	.build();
				    operations.add(builder);
				}
			}
			list = (List) phones.get(105);
			if (list != null && list.size() > 0) {
				for (int num = 0; num < list.size(); num++) {
				    ContentProviderOperation builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				    	.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				    	.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
				    	.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, list.get(num))
				    	.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME)
				    	.build();
				    operations.add(builder);
				}
			}
			list = (List) phones.get(106);
			if (list != null && list.size() > 0) {
				for (int num = 0; num < list.size(); num++) {
				    ContentProviderOperation builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				    	.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				    	.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
				    	.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, list.get(num))
				    	.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_PAGER)
				    	.build();
				    operations.add(builder);
				}
			}
			list = (List) phones.get(107);
			if (list != null && list.size() > 0) {
				for (int num = 0; num < list.size(); num++) {
				    ContentProviderOperation builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				    	.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				    	.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
				    	.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, list.get(num))
				    	.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_OTHER)
				    	.build();
				    operations.add(builder);
				}
			}
			list = (List) phones.get(108);
			if (list != null && list.size() > 0) {
				for (int num = 0; num < list.size(); num++) {
				    ContentProviderOperation builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				    	.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				    	.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
				    	.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, list.get(num))
				    	.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_CALLBACK)
				    	.build();
				    operations.add(builder);
				}
			}
			list = (List) phones.get(109);
			if (list != null && list.size() > 0) {
				for (int num = 0; num < list.size(); num++) {
				    ContentProviderOperation builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				    	.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				    	.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
				    	.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, list.get(num))
				    	.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_CAR)
				    	.build();
				    operations.add(builder);
				}
			}
			list = (List) phones.get(110);
			if (list != null && list.size() > 0) {
				for (int num = 0; num < list.size(); num++) {
				    ContentProviderOperation builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				    	.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				    	.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
				    	.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, list.get(num))
				    	.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_COMPANY_MAIN)
				    	.build();
				    operations.add(builder);
				}
			}
			list = (List) phones.get(111);
			if (list != null && list.size() > 0) {
				for (int num = 0; num < list.size(); num++) {
				    ContentProviderOperation builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				    	.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				    	.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
				    	.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, list.get(num))
				    	.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_ISDN)
				    	.build();
				    operations.add(builder);
				}
			}
			list = (List) phones.get(112);
			if (list != null && list.size() > 0) {
				for (int num = 0; num < list.size(); num++) {
				    ContentProviderOperation builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				    	.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				    	.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
				    	.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, list.get(num))
				    	.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MAIN)
				    	.build();
				    operations.add(builder);
				}
			}
			list = (List) phones.get(113);
			if (list != null && list.size() > 0) {
				for (int num = 0; num < list.size(); num++) {
				    ContentProviderOperation builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				    	.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				    	.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
				    	.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, list.get(num))
				    	.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_OTHER_FAX)
				    	.build();
				    operations.add(builder);
				}
			}
			list = (List) phones.get(114);
			if (list != null && list.size() > 0) {
				for (int num = 0; num < list.size(); num++) {
				    ContentProviderOperation builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				    	.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				    	.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
				    	.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, list.get(num))
				    	.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_RADIO)
				    	.build();
				    operations.add(builder);
				}
			}
			list = (List) phones.get(115);
			if (list != null && list.size() > 0) {
				for (int num = 0; num < list.size(); num++) {
				    ContentProviderOperation builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				    	.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				    	.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
				    	.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, list.get(num))
				    	.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_TELEX)
				    	.build();
				    operations.add(builder);
				}
			}
			list = (List) phones.get(116);
			if (list != null && list.size() > 0) {
				for (int num = 0; num < list.size(); num++) {
				    ContentProviderOperation builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				    	.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				    	.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
				    	.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, list.get(num))
				    	.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_TTY_TDD)
				    	.build();
				    operations.add(builder);
				}
			}
			list = (List) phones.get(117);
			if (list != null && list.size() > 0) {
				for (int num = 0; num < list.size(); num++) {
				    ContentProviderOperation builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				    	.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				    	.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
				    	.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, list.get(num))
				    	.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE)
				    	.build();
				    operations.add(builder);
				}
			}
			list = (List) phones.get(118);
			if (list != null && list.size() > 0) {
				for (int num = 0; num < list.size(); num++) {
				    ContentProviderOperation builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				    	.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				    	.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
				    	.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, list.get(num))
				    	.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK_PAGER)
				    	.build();
				    operations.add(builder);
				}
			}
			list = (List) phones.get(119);
			if (list != null && list.size() > 0) {
				for (int num = 0; num < list.size(); num++) {
				    ContentProviderOperation builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				    	.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				    	.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
				    	.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, list.get(num))
				    	.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_ASSISTANT)
				    	.build();
				    operations.add(builder);
				}
			}
			list = (List) phones.get(120);
			if (list != null && list.size() > 0) {
				for (int num = 0; num < list.size(); num++) {
				    ContentProviderOperation builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				    	.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				    	.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
				    	.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, list.get(num))
				    	.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MMS)
				    	.build();
				    operations.add(builder);
				}
			}
		}
		
		// 添加电子邮件
		emails = record.itemsByKind;
		if (emails != null) {
			// Email keys are 201 home, 202 work, 203 other and 204 mobile. The address goes into
			// Email.DATA, one row per element.
			list = (List) emails.get(201);
			if (list != null && list.size() > 0) {
				for (int num = 0; num < list.size(); num++) {
					ContentProviderOperation builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				    	.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				    	.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
				    	.withValue(ContactsContract.CommonDataKinds.Email.DATA, list.get(num))
					    .withValue(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_HOME)
					    .build();
					
					operations.add(builder);
				}
			}
			list = (List) emails.get(202);
			if (list != null && list.size() > 0) {
				for (int num = 0; num < list.size(); num++) {
					ContentProviderOperation builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				    	.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				    	.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
				    	.withValue(ContactsContract.CommonDataKinds.Email.DATA, list.get(num))
						.withValue(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK)
						.build();
					
					operations.add(builder);
				}
			}
			list = (List) emails.get(203);
			if (list != null && list.size() > 0) {
				for (int num = 0; num < list.size(); num++) {
					ContentProviderOperation builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				    	.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				    	.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
				    	.withValue(ContactsContract.CommonDataKinds.Email.DATA, list.get(num))
						.withValue(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_OTHER)
						.build();
					
					operations.add(builder);
				}
			}
			list = (List) emails.get(204);
			if (list != null && list.size() > 0) {
				for (int num = 0; num < list.size(); num++) {
					ContentProviderOperation builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				    	.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				    	.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
				    	.withValue(ContactsContract.CommonDataKinds.Email.DATA, list.get(num))
						.withValue(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_MOBILE)
						.build();
					
					operations.add(builder);
				}
			}
		}
		
		// 添加组织机构信息
		organizations = record.stateByKey;
		if (organizations != null) {
			// Organization keys are 401 work and 402 other. getCompany() is written as the
			// company and getTitle() as the title, the same pairing that getAllContacts reads
			// back.
			list = (List) organizations.get(401);
			if (list != null && list.size() > 0) {
				for (int num = 0; num < list.size(); num++) {
					organization = (Organization) list.get(num);
					ContentProviderOperation builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				    	.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				    	.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
				    	.withValue(ContactsContract.CommonDataKinds.Organization.COMPANY, organization.getCompany())
				    	.withValue(ContactsContract.CommonDataKinds.Organization.TITLE, organization.getTitle())
						.withValue(ContactsContract.CommonDataKinds.Organization.TYPE, ContactsContract.CommonDataKinds.Organization.TYPE_WORK)
						.build();
					
					operations.add(builder);
				}
			}
			list = (List) organizations.get(402);
			if (list != null && list.size() > 0) {
				for (int num = 0; num < list.size(); num++) {
					organization = (Organization) list.get(num);
					ContentProviderOperation builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				    	.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				    	.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
				    	.withValue(ContactsContract.CommonDataKinds.Organization.COMPANY, organization.getCompany())
				    	.withValue(ContactsContract.CommonDataKinds.Organization.TITLE, organization.getTitle())
						.withValue(ContactsContract.CommonDataKinds.Organization.TYPE, ContactsContract.CommonDataKinds.Organization.TYPE_OTHER)
						.build();
					
					operations.add(builder);
				}
			}
		}
		
		// 添加即时通讯信息
		ims = record.itemsByLevel;
		if (ims != null) {
			// IM keys start at 300: 300 AIM, 301 MSN, 302 Yahoo, 303 Skype, 304 QQ, 305 Google
			// Talk, 306 ICQ, 307 Jabber, 308 NetMeeting. Only these built-in protocols are set, so
			// no custom protocol name is ever written.
			list = (List) ims.get(300);
			if (list != null && list.size() > 0) {
				for (int num = 0; num < list.size(); num++) {
					ContentProviderOperation builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				    	.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				    	.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE)
				    	.withValue(ContactsContract.CommonDataKinds.Im.DATA, list.get(num))
						.withValue(ContactsContract.CommonDataKinds.Im.PROTOCOL, ContactsContract.CommonDataKinds.Im.PROTOCOL_AIM)
						.build();
					
					operations.add(builder);
				}
			}
			list = (List) ims.get(301);
			if (list != null && list.size() > 0) {
				for (int num = 0; num < list.size(); num++) {
					ContentProviderOperation builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				    	.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				    	.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE)
				    	.withValue(ContactsContract.CommonDataKinds.Im.DATA, list.get(num))
						.withValue(ContactsContract.CommonDataKinds.Im.PROTOCOL, ContactsContract.CommonDataKinds.Im.PROTOCOL_MSN)
						.build();
					
					operations.add(builder);
				}
			}
			list = (List) ims.get(302);
			if (list != null && list.size() > 0) {
				for (int num = 0; num < list.size(); num++) {
					ContentProviderOperation builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				    	.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				    	.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE)
				    	.withValue(ContactsContract.CommonDataKinds.Im.DATA, list.get(num))
						.withValue(ContactsContract.CommonDataKinds.Im.PROTOCOL, ContactsContract.CommonDataKinds.Im.PROTOCOL_YAHOO)
						.build();
					
					operations.add(builder);
				}
			}
			list = (List) ims.get(303);
			if (list != null && list.size() > 0) {
				for (int num = 0; num < list.size(); num++) {
					ContentProviderOperation builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				    	.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				    	.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE)
				    	.withValue(ContactsContract.CommonDataKinds.Im.DATA, list.get(num))
						.withValue(ContactsContract.CommonDataKinds.Im.PROTOCOL, ContactsContract.CommonDataKinds.Im.PROTOCOL_SKYPE)
						.build();
					
					operations.add(builder);
				}
			}
			list = (List) ims.get(304);
			if (list != null && list.size() > 0) {
				for (int num = 0; num < list.size(); num++) {
					ContentProviderOperation builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				    	.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				    	.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE)
				    	.withValue(ContactsContract.CommonDataKinds.Im.DATA, list.get(num))
						.withValue(ContactsContract.CommonDataKinds.Im.PROTOCOL, ContactsContract.CommonDataKinds.Im.PROTOCOL_QQ)
						.build();
					
					operations.add(builder);
				}
			}
			list = (List) ims.get(305);
			if (list != null && list.size() > 0) {
				for (int num = 0; num < list.size(); num++) {
					ContentProviderOperation builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				    	.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				    	.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE)
				    	.withValue(ContactsContract.CommonDataKinds.Im.DATA, list.get(num))
						.withValue(ContactsContract.CommonDataKinds.Im.PROTOCOL, ContactsContract.CommonDataKinds.Im.PROTOCOL_GOOGLE_TALK)
						.build();
					
					operations.add(builder);
				}
			}
			list = (List) ims.get(306);
			if (list != null && list.size() > 0) {
				for (int num = 0; num < list.size(); num++) {
					ContentProviderOperation builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				    	.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				    	.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE)
				    	.withValue(ContactsContract.CommonDataKinds.Im.DATA, list.get(num))
						.withValue(ContactsContract.CommonDataKinds.Im.PROTOCOL, ContactsContract.CommonDataKinds.Im.PROTOCOL_ICQ)
						.build();
					
					operations.add(builder);
				}
			}
			list = (List) ims.get(307);
			if (list != null && list.size() > 0) {
				for (int num = 0; num < list.size(); num++) {
					ContentProviderOperation builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				    	.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				    	.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE)
				    	.withValue(ContactsContract.CommonDataKinds.Im.DATA, list.get(num))
						.withValue(ContactsContract.CommonDataKinds.Im.PROTOCOL, ContactsContract.CommonDataKinds.Im.PROTOCOL_JABBER)
						.build();
					
					operations.add(builder);
				}
			}
			list = (List) ims.get(308);
			if (list != null && list.size() > 0) {
				for (int num = 0; num < list.size(); num++) {
					ContentProviderOperation builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				    	.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				    	.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE)
				    	.withValue(ContactsContract.CommonDataKinds.Im.DATA, list.get(num))
						.withValue(ContactsContract.CommonDataKinds.Im.PROTOCOL, ContactsContract.CommonDataKinds.Im.PROTOCOL_NETMEETING)
						.build();
					
					operations.add(builder);
				}
			}
		}
		
		// 添加地址信息
		addresses = record.labels;
		if (addresses != null) {
			// Postal keys are 501 home, 502 work and 503 other. Only key 503 also writes the
			// formatted address. For 501 and 502, only street, city, region and postcode are
			// stored. The Profile label is never written.
			list = (List) addresses.get(501);
			if (list != null && list.size() > 0) {
				for (int num = 0; num < list.size(); num++) {
					contactInfoVOAddress = (Profile) list.get(num);
					ContentProviderOperation builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				    	.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				    	.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
				    	.withValue(ContactsContract.CommonDataKinds.StructuredPostal.STREET, contactInfoVOAddress.getStreet())
				    	.withValue(ContactsContract.CommonDataKinds.StructuredPostal.CITY, contactInfoVOAddress.getCity())
						.withValue(ContactsContract.CommonDataKinds.StructuredPostal.REGION, contactInfoVOAddress.getRegion())
						.withValue(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE, contactInfoVOAddress.getPostcode())
						.withValue(ContactsContract.CommonDataKinds.StructuredPostal.TYPE, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME)
						.build();
					
					operations.add(builder);
				}
			}
			list = (List) addresses.get(502);
			if (list != null && list.size() > 0) {
				for (int num = 0; num < list.size(); num++) {
					contactInfoVOAddress = (Profile) list.get(num);
					ContentProviderOperation builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				    	.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				    	.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
				    	.withValue(ContactsContract.CommonDataKinds.StructuredPostal.STREET, contactInfoVOAddress.getStreet())
				    	.withValue(ContactsContract.CommonDataKinds.StructuredPostal.CITY, contactInfoVOAddress.getCity())
						.withValue(ContactsContract.CommonDataKinds.StructuredPostal.REGION, contactInfoVOAddress.getRegion())
						.withValue(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE, contactInfoVOAddress.getPostcode())
						.withValue(ContactsContract.CommonDataKinds.StructuredPostal.TYPE, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK)
						.build();
					
					operations.add(builder);
				}
			}
			list = (List) addresses.get(503);
			if (list != null && list.size() > 0) {
				for (int num = 0; num < list.size(); num++) {
					contactInfoVOAddress = (Profile) list.get(num);
					ContentProviderOperation builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				    	.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				    	.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
				    	.withValue(ContactsContract.CommonDataKinds.StructuredPostal.STREET, contactInfoVOAddress.getStreet())
				    	.withValue(ContactsContract.CommonDataKinds.StructuredPostal.CITY, contactInfoVOAddress.getCity())
						.withValue(ContactsContract.CommonDataKinds.StructuredPostal.REGION, contactInfoVOAddress.getRegion())
						.withValue(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE, contactInfoVOAddress.getPostcode())
						.withValue(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, contactInfoVOAddress.getFormattedAddress())
						.withValue(ContactsContract.CommonDataKinds.StructuredPostal.TYPE, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_OTHER)
						.build();
					
					operations.add(builder);
				}
			}
		}
		
		// 添加昵称
		entries = record.pending;
		// Nicknames, notes and websites are plain lists with no type key, and each element becomes
		// one data row. A null or empty list adds nothing.
		if (entries != null && entries.size() > 0) {
			for (int num = 0; num < entries.size(); num++) {
				ContentProviderOperation builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
			    	.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
			    	.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE)
			    	.withValue(ContactsContract.CommonDataKinds.Nickname.NAME, entries.get(num))
					.build();
				
				operations.add(builder);
			}
		}
		
		// 添加备注
		entries = record.history;
		if (entries != null && entries.size() > 0) {
			for (int num = 0; num < entries.size(); num++) {
				ContentProviderOperation builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
			    	.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
			    	.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE)
			    	.withValue(ContactsContract.CommonDataKinds.Note.NOTE, entries.get(num))
					.build();
				
				operations.add(builder);
			}
		}
		
		// 添加网站
		entries = record.archive;
		if (entries != null && entries.size() > 0) {
			for (int num = 0; num < entries.size(); num++) {
				ContentProviderOperation builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
			    	.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
			    	.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE)
			    	.withValue(ContactsContract.CommonDataKinds.Website.URL, entries.get(num))
					.build();
				
				operations.add(builder);
			}
		}
		try {
			// All operations go through a single applyBatch call. A record with a name, three
			// numbers and one email is sent as 1 raw contact + 1 name + 3 + 1 = 6 operations. Any
			// exception from the batch is printed and not rethrown, which leaves result false.
			context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}

	/**
	 * 将联系人列表写入通讯录，跳过与已有联系人重复的记录
	 * @param records 联系人信息列表
	 * @param handler 更新进度的Handler对象
	 * @return 全部处理完成时返回true
	 */
	@Override
	public final boolean syncRecords(ArrayList records, Handler handler) {
		ArrayList list;
		int size;
		int total;
		ArrayList arrayList;
		RuleSet contactInfo;
		boolean flag;

		// 读取通讯录中已有的联系人
		list = getAllContacts();
		size = records.size();
		total = list.size();
		// With no records, one progress message is still sent, with count 0, index 0, an empty
		// name and ret 0, and the call reports success.
		if (size == 0)  {
			Message message = new Message();
			message.what = 0;
			Bundle bundle = new Bundle();
			bundle.putInt("type", 0);
			bundle.putInt("count", 0);
			bundle.putInt("index", 0);
			bundle.putString("name", "");
			bundle.putInt("ret", 0);
			message.setData(bundle);
			if (handler != null)
				handler.sendMessage(message);
			return true;
		}
		arrayList = new ArrayList();
		// The existing contacts are read once, before this loop, and list is never updated inside
		// it. Records written by earlier iterations are therefore not compared against later ones:
		// two identical records in the input are both written when the address book had no match
		// for them.
		for (int step = 0; step < size; step++) {
			contactInfo = (RuleSet) records.get(step);
			flag = true;
			arrayList.clear();
			// Names are compared after removing every space character, so "Li Lei" and "LiLei"
			// count as the same name, while letter case, tabs and other whitespace still make them
			// differ. Both summary values must be non-null, since replace is called on each; a
			// null on either side throws NullPointerException. arrayList collects the index in
			// list of every same-name entry, and flag turns false as soon as one is found.
			for (int iter = 0; iter < total; iter++) {
				RuleSet existing = (RuleSet) list.get(iter);
				if ((contactInfo.summary.replace(" ", "")).equals((existing.summary.replace(" ", "")))) {
					flag = false;
					arrayList.add(Integer.valueOf(iter));
				}	
			}
			// Progress ret codes are 0 for written, 1 for a failed write and 2 for skipped as a
			// duplicate. A failed write reports ret 1 and ends the whole sync with false: later
			// records are left unprocessed and records already written stay in the address book.
			// The index is 1-based, so the third record reports index 3 out of count size.
			if (flag) {
				if (!saveRecord(contactInfo)) {
					sendProgress(handler, size, step + 1, contactInfo.summary, 1);
					return false;
				}
				sendProgress(handler, size, step + 1, contactInfo.summary, 0);
			} else {
				// For a record whose name already exists, the categories are tried in a fixed
				// order: phone types 101 to 120, email 201 to 204, organization 401 and 402, IM
				// 300 to 308, postal 501 to 503, then nicknames, notes and websites. The first
				// check that returns true writes the record once and ends the chain, so a record
				// is written at most once per sync. Only when every check returns false is the
				// record skipped with ret 2. Every check gets the same arrayList of same-name
				// indexes and the same list of existing contacts.
				if (matchesPhones(arrayList, contactInfo, list, 101)) {
					if (!saveRecord(contactInfo)) {
						sendProgress(handler, size, step + 1, contactInfo.summary, 1);
						return false;
					}
					sendProgress(handler, size, step + 1, contactInfo.summary, 0);
				} else {
					if (matchesPhones(arrayList, contactInfo, list, 102)) {
						if (!saveRecord(contactInfo)) {
							sendProgress(handler, size, step + 1, contactInfo.summary, 1);
							return false;
						}
						sendProgress(handler, size, step + 1, contactInfo.summary, 0);
					} else {
						if (matchesPhones(arrayList, contactInfo, list, 103)) {
							if (!saveRecord(contactInfo)) {
								sendProgress(handler, size, step + 1, contactInfo.summary, 1);
								return false;
							}
							sendProgress(handler, size, step + 1, contactInfo.summary, 0);
						} else {
							if (matchesPhones(arrayList, contactInfo, list, 104)) {
								if (!saveRecord(contactInfo)) {
									sendProgress(handler, size, step + 1, contactInfo.summary, 1);
									return false;
								}
								sendProgress(handler, size, step + 1, contactInfo.summary, 0);
							} else {
								if (matchesPhones(arrayList, contactInfo, list, 105)) {
									if (!saveRecord(contactInfo)) {
										sendProgress(handler, size, step + 1, contactInfo.summary, 1);
										return false;
									}
									sendProgress(handler, size, step + 1, contactInfo.summary, 0);
								} else {
									if (matchesPhones(arrayList, contactInfo, list, 106)) {
										if (!saveRecord(contactInfo)) {
											sendProgress(handler, size, step + 1, contactInfo.summary, 1);
											return false;
										}
										sendProgress(handler, size, step + 1, contactInfo.summary, 0);
									} else {
										if (matchesPhones(arrayList, contactInfo, list, 107)) {
											if (!saveRecord(contactInfo)) {
												sendProgress(handler, size, step + 1, contactInfo.summary, 1);
												return false;
											}
											sendProgress(handler, size, step + 1, contactInfo.summary, 0);
										} else {
											if (matchesPhones(arrayList, contactInfo, list, 108)) {
												if (!saveRecord(contactInfo)) {
													sendProgress(handler, size, step + 1, contactInfo.summary, 1);
													return false;
												}
												sendProgress(handler, size, step + 1, contactInfo.summary, 0);
											} else {
												if (matchesPhones(arrayList, contactInfo, list, 109)) {
													if (!saveRecord(contactInfo)) {
														sendProgress(handler, size, step + 1, contactInfo.summary, 1);
														return false;
													}
													sendProgress(handler, size, step + 1, contactInfo.summary, 0);
												} else {
													if (matchesPhones(arrayList, contactInfo, list, 110)) {
														if (!saveRecord(contactInfo)) {
															sendProgress(handler, size, step + 1, contactInfo.summary, 1);
															return false;
														}
														sendProgress(handler, size, step + 1, contactInfo.summary, 0);
													} else {
														if (matchesPhones(arrayList, contactInfo, list, 111)) {
															if (!saveRecord(contactInfo)) {
																sendProgress(handler, size, step + 1, contactInfo.summary, 1);
																return false;
															}
															sendProgress(handler, size, step + 1, contactInfo.summary, 0);
														} else {
															if (matchesPhones(arrayList, contactInfo, list, 112)) {
																if (!saveRecord(contactInfo)) {
																	sendProgress(handler, size, step + 1, contactInfo.summary, 1);
																	return false;
																}
																sendProgress(handler, size, step + 1, contactInfo.summary, 0);
															} else {
																if (matchesPhones(arrayList, contactInfo, list, 113)) {
																	if (!saveRecord(contactInfo)) {
																		sendProgress(handler, size, step + 1, contactInfo.summary, 1);
																		return false;
																	}
																	sendProgress(handler, size, step + 1, contactInfo.summary, 0);
																} else {
																	if (matchesPhones(arrayList, contactInfo, list, 114)) {
																		if (!saveRecord(contactInfo)) {
																			sendProgress(handler, size, step + 1, contactInfo.summary, 1);
																			return false;
																		}
																		sendProgress(handler, size, step + 1, contactInfo.summary, 0);
																	} else {
																		if (matchesPhones(arrayList, contactInfo, list, 115)) {
																			if (!saveRecord(contactInfo)) {
																				sendProgress(handler, size, step + 1, contactInfo.summary, 1);
																				return false;
																			}
																			sendProgress(handler, size, step + 1, contactInfo.summary, 0);
																		} else {
																			if (matchesPhones(arrayList, contactInfo, list, 116)) {
																				if (!saveRecord(contactInfo)) {
																					sendProgress(handler, size, step + 1, contactInfo.summary, 1);
																					return false;
																				}
																				sendProgress(handler, size, step + 1, contactInfo.summary, 0);
																			} else {
																				if (matchesPhones(arrayList, contactInfo, list, 117)) {
																					if (!saveRecord(contactInfo)) {
																						sendProgress(handler, size, step + 1, contactInfo.summary, 1);
																						return false;
																					}
																					sendProgress(handler, size, step + 1, contactInfo.summary, 0);
																				} else {
																					if (matchesPhones(arrayList, contactInfo, list, 118)) {
																						if (!saveRecord(contactInfo)) {
																							sendProgress(handler, size, step + 1, contactInfo.summary, 1);
																							return false;
																						}
																						sendProgress(handler, size, step + 1, contactInfo.summary, 0);
																					} else {
																						if (matchesPhones(arrayList, contactInfo, list, 119)) {
																							if (!saveRecord(contactInfo)) {
																								sendProgress(handler, size, step + 1, contactInfo.summary, 1);
																								return false;
																							}
																							sendProgress(handler, size, step + 1, contactInfo.summary, 0);
																						} else {
																							if (matchesPhones(arrayList, contactInfo, list, 120)) {
																								if (!saveRecord(contactInfo)) {
																									sendProgress(handler, size, step + 1, contactInfo.summary, 1);
																									return false;
																								}
																								sendProgress(handler, size, step + 1, contactInfo.summary, 0);
																							} else {
																								if (matchesEmails(arrayList, contactInfo, list, 201)) {
																									if (!saveRecord(contactInfo)) {
																										sendProgress(handler, size, step + 1, contactInfo.summary, 1);
																										return false;
																									}
																									sendProgress(handler, size, step + 1, contactInfo.summary, 0);
																								} else {
																									if (matchesEmails(arrayList, contactInfo, list, 202)) {
																										if (!saveRecord(contactInfo)) {
																											sendProgress(handler, size, step + 1, contactInfo.summary, 1);
																											return false;
																										}
																										sendProgress(handler, size, step + 1, contactInfo.summary, 0);
																									} else {
																										if (matchesEmails(arrayList, contactInfo, list, 203)) {
																											if (!saveRecord(contactInfo)) {
																												sendProgress(handler, size, step + 1, contactInfo.summary, 1);
																												return false;
																											}
																											sendProgress(handler, size, step + 1, contactInfo.summary, 0);
																										} else {
																											if (matchesEmails(arrayList, contactInfo, list, 204)) {
																												if (!saveRecord(contactInfo)) {
																													sendProgress(handler, size, step + 1, contactInfo.summary, 1);
																													return false;
																												}
																												sendProgress(handler, size, step + 1, contactInfo.summary, 0);
																											} else {
																												if (matchesOrganizations(arrayList, contactInfo, list, 401)) {
																													if (!saveRecord(contactInfo)) {
																														sendProgress(handler, size, step + 1, contactInfo.summary, 1);
																														return false;
																													}
																													sendProgress(handler, size, step + 1, contactInfo.summary, 0);
																												} else {
																													if (matchesOrganizations(arrayList, contactInfo, list, 402)) {
																														if (!saveRecord(contactInfo)) {
																															sendProgress(handler, size, step + 1, contactInfo.summary, 1);
																															return false;
																														}
																														sendProgress(handler, size, step + 1, contactInfo.summary, 0);
																													} else {
																														if (matchesIms(arrayList, contactInfo, list, 300)) {
																															if (!saveRecord(contactInfo)) {
																																sendProgress(handler, size, step + 1, contactInfo.summary, 1);
																																return false;
																															}
																															sendProgress(handler, size, step + 1, contactInfo.summary, 0);
																														} else {
																															if (matchesIms(arrayList, contactInfo, list, 301)) {
																																if (!saveRecord(contactInfo)) {
																																	sendProgress(handler, size, step + 1, contactInfo.summary, 1);
																																	return false;
																																}
																																sendProgress(handler, size, step + 1, contactInfo.summary, 0);
																															} else {
																																if (matchesIms(arrayList, contactInfo, list, 302)) {
																																	if (!saveRecord(contactInfo)) {
																																		sendProgress(handler, size, step + 1, contactInfo.summary, 1);
																																		return false;
																																	}
																																	sendProgress(handler, size, step + 1, contactInfo.summary, 0);
																																} else {
																																	if (matchesIms(arrayList, contactInfo, list, 303)) {
																																		if (!saveRecord(contactInfo)) {
																																			sendProgress(handler, size, step + 1, contactInfo.summary, 1);
																																			return false;
																																		}
																																		sendProgress(handler, size, step + 1, contactInfo.summary, 0);
																																	} else {
																																		if (matchesIms(arrayList, contactInfo, list, 304)) {
																																			if (!saveRecord(contactInfo)) {
																																				sendProgress(handler, size, step + 1, contactInfo.summary, 1);
																																				return false;
																																			}
																																			sendProgress(handler, size, step + 1, contactInfo.summary, 0);
																																		} else {
																																			if (matchesIms(arrayList, contactInfo, list, 305)) {
																																				if (!saveRecord(contactInfo)) {
																																					sendProgress(handler, size, step + 1, contactInfo.summary, 1);
																																					return false;
																																				}
																																				sendProgress(handler, size, step + 1, contactInfo.summary, 0);
																																			} else {
																																				if (matchesIms(arrayList, contactInfo, list, 306)) {
																																					if (!saveRecord(contactInfo)) {
																																						sendProgress(handler, size, step + 1, contactInfo.summary, 1);
																																						return false;
																																					}
																																					sendProgress(handler, size, step + 1, contactInfo.summary, 0);
																																				} else {
																																					if (matchesIms(arrayList, contactInfo, list, 307)) {
																																						if (!saveRecord(contactInfo)) {
																																							sendProgress(handler, size, step + 1, contactInfo.summary, 1);
																																							return false;
																																						}
																																						sendProgress(handler, size, step + 1, contactInfo.summary, 0);
																																					} else {
																																						if (matchesIms(arrayList, contactInfo, list, 308)) {
																																							if (!saveRecord(contactInfo)) {
																																								sendProgress(handler, size, step + 1, contactInfo.summary, 1);
																																								return false;
																																							}
																																							sendProgress(handler, size, step + 1, contactInfo.summary, 0);
																																						} else {
																																							if (matchesPostalAddresses(arrayList, contactInfo, list, 501)) {
																																								if (!saveRecord(contactInfo)) {
																																									sendProgress(handler, size, step + 1, contactInfo.summary, 1);
																																									return false;
																																								}
																																								sendProgress(handler, size, step + 1, contactInfo.summary, 0);
																																							} else {
																																								if (matchesPostalAddresses(arrayList, contactInfo, list, 502)) {
																																									if (!saveRecord(contactInfo)) {
																																										sendProgress(handler, size, step + 1, contactInfo.summary, 1);
																																										return false;
																																									}
																																									sendProgress(handler, size, step + 1, contactInfo.summary, 0);
																																								} else {																																									
																																									if (matchesPostalAddresses(arrayList, contactInfo, list, 503)) {
																																										if (!saveRecord(contactInfo)) {
																																											sendProgress(handler, size, step + 1, contactInfo.summary, 1);
																																											return false;
																																										}
																																										sendProgress(handler, size, step + 1, contactInfo.summary, 0);
																																									} else {																																												
																																										if (matchesNicknames(arrayList, contactInfo, list)) {
																																											if (!saveRecord(contactInfo)) {
																																												sendProgress(handler, size, step + 1, contactInfo.summary, 1);
																																												return false;
																																											}
																																											sendProgress(handler, size, step + 1, contactInfo.summary, 0);
																																										} else {																																												
																																											if (matchesNotes(arrayList, contactInfo, list)) {
																																												if (!saveRecord(contactInfo)) {
																																													sendProgress(handler, size, step + 1, contactInfo.summary, 1);
																																													return false;
																																												}
																																												sendProgress(handler, size, step + 1, contactInfo.summary, 0);
																																											} else {																																												
																																												if (matchesWebsites(arrayList, contactInfo, list)) {
																																													if (!saveRecord(contactInfo)) {
																																														sendProgress(handler, size, step + 1, contactInfo.summary, 1);
																																														return false;
																																													}
																																													sendProgress(handler, size, step + 1, contactInfo.summary, 0);
																																												} else {																																												
																																													// Reached only when no category check asked for a
																																													// write: nothing is stored for this record, and the
																																													// loop moves on to the next one.
																																													sendProgress(handler, size, step + 1, contactInfo.summary, 2);
																																												}
																																											} 
																																										} 
																																									} 
																																								} 
																																							} 
																																						} 
																																					}
																																				} 
																																			} 
																																		} 
																																	} 
																																} 
																															} 
																														} 
																													} 
																												} 
																											} 
																										} 
																									} 
																								} 
																							} 
																						} 
																					} 
																				} 
																			} 
																		} 
																	} 
																} 
															} 
														} 
													} 
												} 
											} 
										} 
									} 
								} 
							} 
						} 
					} 
				} 
			} 
		}

		// true means every record was either written or skipped; a failed write has already
		// returned false.
		return true;
	}

	/**
	 * 删除通讯录中的所有联系人
	 * @return 删除的记录数
	 */
	@Override
	public final int deleteAllContacts() {
		// This deletes every raw contact. The selection "_id>0" matches all rows.
		// CALLER_IS_SYNCADAPTER=true makes the provider remove the rows outright, instead of only
		// flagging them as deleted for a later sync. The returned number is the count of raw
		// contacts removed.
		return context.getContentResolver().delete(Uri.parse(ContactsContract.RawContacts.CONTENT_URI.toString() 
				+ "?" + ContactsContract.CALLER_IS_SYNCADAPTER + "=true"), "_id>0", null);
	}

	/**
	 * 读取所有联系人的姓名及手机号码
	 * @return ArrayList
	 */
	@Override
	public final ArrayList getNamesAndMobileNumbers() {
		ArrayList contacts;
		
		// Every contact is added, whether or not it has numbers. Only TYPE_MOBILE numbers are
		// read, and they are stored under key 102, the mobile code used by saveRecord. A contact
		// with only home or work numbers therefore ends up with no phone key at all. title holds
		// the Contacts._ID as a string.
		contacts = new ArrayList();
		Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);

		try {
			if (cursor != null && cursor.moveToFirst()) {
				do {
					// 每条联系人的信息
					RuleSet vo = new RuleSet();
					
					// 联系人id
					String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
					vo.title = id;
				
					// 联系人姓名
					vo.summary = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
				
					// 联系人的号码
					boolean hasPhone = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)).equalsIgnoreCase("1") ? "true" : "false");
					if (hasPhone) {
						// id comes straight from Contacts._ID and is placed into the selection
						// text, which also limits the rows to the mobile type.
						String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id + " AND "+ ContactsContract.CommonDataKinds.Phone.TYPE + "=" + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
						Cursor numberCursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, selection, null, null);
						try {
							if (numberCursor != null) {
								List numbers = new ArrayList();
								if (numberCursor.moveToFirst()) {
									do {
										int column = numberCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
										String number = numberCursor.getString(column);
										numbers.add(number);
									} while (numberCursor.moveToNext());
								}
								if (numbers.size()  > 0)
									vo.putGroupItems(102, numbers); 
							}
						} finally {
							if (numberCursor != null)
								numberCursor.close();
						}
					}
					contacts.add(vo);
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		
		return contacts;
	}

	/**
	 * 读取所有联系人的完整信息
	 * @return ArrayList
	 */
	@Override
	public final ArrayList getAllContacts() {
		ArrayList contacts;
		
		// Builds one RuleSet per contact with every category that saveRecord can write, under the
		// same map keys, so syncRecords can compare input records against it. Each contact costs
		// several extra queries: phones, emails, data rows, nicknames, notes and websites.
		contacts = new ArrayList();
		Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);

		try {
			if (cursor != null && cursor.moveToFirst()) {
				do {
					// 每条联系人的信息
					RuleSet info = new RuleSet();
					
					// 联系人id
					String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
					// title holds the Contacts._ID value as a string. That id is placed directly
					// into the selection text of every per-contact query below.
					info.title = id;
				
					// 联系人姓名
					info.summary = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
				
					// 联系人的号码
					boolean hasPhone = Boolean.parseBoolean(cursor.getString(cursor .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)).equalsIgnoreCase("1") ? "true" : "false");
					if (hasPhone) {
						String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id;
						Cursor numberCursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, selection, null, null);
						try {
							if (numberCursor != null) {
								// 一个联系人含有不同类型的多个号码
								List nums1 = new ArrayList();
								List nums2 = new ArrayList();
								List nums3 = new ArrayList();
								List nums4 = new ArrayList();
								List nums5 = new ArrayList();
								List nums6 = new ArrayList();
								List nums7 = new ArrayList();
								List nums8 = new ArrayList();
								List nums9 = new ArrayList();
								List nums10 = new ArrayList();
								List nums11 = new ArrayList();
								List nums12 = new ArrayList();
								List nums13 = new ArrayList();
								List nums14 = new ArrayList();
								List nums15 = new ArrayList();
								List nums16 = new ArrayList();
								List nums17 = new ArrayList();
								List nums18 = new ArrayList();
								List nums19 = new ArrayList();
								List nums20 = new ArrayList();
								// lastIsCustom reflects only the last phone row read, because it
								// is reset at the top of every iteration. Rows [mobile, custom]
								// therefore drop the whole contact. Rows [custom, mobile] keep the
								// contact with only the mobile number. A custom-type number is
								// never stored, and a row whose type matches none of the branches
								// below also clears the flag and is dropped.
								boolean lastIsCustom = false;
								if (numberCursor.moveToFirst()) {
									do {
										lastIsCustom = false;
										
										// 号码类型
										int type = numberCursor.getInt(numberCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
										
										// 号码具体信息
										int column = numberCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
										String number = numberCursor.getString(column);
										if (type == ContactsContract.CommonDataKinds.Phone.TYPE_HOME) 
											nums1.add(number);
										else if (type == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE) 
											nums2.add(number);
										else if (type == ContactsContract.CommonDataKinds.Phone.TYPE_WORK) 
											nums3.add(number);
										else if (type == ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK)
											nums4.add(number);
										else if (type == ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME)
											nums5.add(number);
										else if (type == ContactsContract.CommonDataKinds.Phone.TYPE_PAGER)
											nums6.add(number);
										else if (type == ContactsContract.CommonDataKinds.Phone.TYPE_OTHER)
											nums7.add(number);
										else if (type == ContactsContract.CommonDataKinds.Phone.TYPE_CALLBACK)
											nums8.add(number);
										else if (type == ContactsContract.CommonDataKinds.Phone.TYPE_CAR) 
											nums9.add(number);
										else if (type == ContactsContract.CommonDataKinds.Phone.TYPE_COMPANY_MAIN) 
											nums10.add(number);
										else if (type == ContactsContract.CommonDataKinds.Phone.TYPE_ISDN)
											nums11.add(number);
										else if (type == ContactsContract.CommonDataKinds.Phone.TYPE_MAIN)
											nums12.add(number);
										else if (type == ContactsContract.CommonDataKinds.Phone.TYPE_OTHER_FAX) 
											nums13.add(number);
										else if (type == ContactsContract.CommonDataKinds.Phone.TYPE_RADIO) 
											nums14.add(number);
										else if (type == ContactsContract.CommonDataKinds.Phone.TYPE_TELEX)
											nums15.add(number);
										else if (type == ContactsContract.CommonDataKinds.Phone.TYPE_TTY_TDD)
											nums16.add(number);
										else if (type == ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE)
											nums17.add(number);
										else if (type == ContactsContract.CommonDataKinds.Phone.TYPE_WORK_PAGER) 
											nums18.add(number);
										else if (type == ContactsContract.CommonDataKinds.Phone.TYPE_ASSISTANT) 
											nums19.add(number);
										else if (type == ContactsContract.CommonDataKinds.Phone.TYPE_MMS)
											nums20.add(number);
										else if (type == ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM) 
											lastIsCustom = true;
									} while (numberCursor.moveToNext());
								}
								// When the last row was custom, the continue below jumps straight
								// to the moveToNext test of the outer do-while. The finally still
								// closes numberCursor, the email and data queries are not run, and
								// this contact is never added to contacts. Otherwise only
								// non-empty lists get a key, so later lookups see either null or a
								// list with at least one number.
								if (!lastIsCustom) {
									if (nums1.size() > 0)
										info.putGroupItems(101, nums1); 										
									if (nums2.size() > 0)
										info.putGroupItems(102, nums2); 
									if (nums3.size() > 0)
										info.putGroupItems(103, nums3); 
									if (nums4.size() > 0)
										info.putGroupItems(104, nums4); 
									if (nums5.size() > 0)
										info.putGroupItems(105, nums5); 
									if (nums6.size() > 0)
										info.putGroupItems(106, nums6); 
									if (nums7.size() > 0)
										info.putGroupItems(107, nums7); 
									if (nums8.size() > 0)
										info.putGroupItems(108, nums8); 
									if (nums9.size() > 0)
										info.putGroupItems(109, nums9); 
									if (nums10.size() > 0)
										info.putGroupItems(110, nums10); 
									if (nums11.size() > 0)
										info.putGroupItems(111, nums11); 
									if (nums12.size() > 0)
										info.putGroupItems(112, nums12); 
									if (nums13.size() > 0)
										info.putGroupItems(113, nums13); 
									if (nums14.size() > 0)
										info.putGroupItems(114, nums14); 
									if (nums15.size() > 0)
										info.putGroupItems(115, nums15); 		
									if (nums16.size() > 0)
										info.putGroupItems(116, nums16); 
									if (nums17.size() > 0)
										info.putGroupItems(117, nums17); 																	
									if (nums18.size() > 0)
										info.putGroupItems(118, nums18); 
									if (nums19.size() > 0)
										info.putGroupItems(119, nums19); 
									if (nums20.size() > 0)
										info.putGroupItems(120, nums20); 
								} else {
									// 最后一个号码为自定义类型时，跳过该联系人
									continue;
								}
							}
						} finally {
							if (numberCursor != null)
								numberCursor.close();
						}
					}

					// 联系人的邮件账号
					String selection = ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = " + id;
					Cursor emailCursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,selection,null, null);
					try {
						if (emailCursor != null) {
							List emails1 = new ArrayList();
							List emails2 = new ArrayList();
							List emails3 = new ArrayList();
							List emails4 = new ArrayList();
							if (emailCursor.moveToFirst()) {
								do {
									// email类型
							        int type = emailCursor.getInt(emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE));
							        
							        // email具体信息
							        int column = emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);
							        String email = emailCursor.getString(column);
							        // Emails of custom type, or of any type other than these four,
							        // are dropped.
							        if (type == ContactsContract.CommonDataKinds.Email.TYPE_HOME) 
											emails1.add(email);
										else if (type == ContactsContract.CommonDataKinds.Email.TYPE_WORK) 
											emails2.add(email);
										else if (type == ContactsContract.CommonDataKinds.Email.TYPE_OTHER) 
											emails3.add(email);
										else if (type == ContactsContract.CommonDataKinds.Email.TYPE_MOBILE) 
											emails4.add(email);						
								} while (emailCursor.moveToNext());
							}
							if (emails1.size() > 0)
								info.putKindItems(201, emails1);
							if (emails2.size() > 0)
								info.putKindItems(202, emails2); 
							if (emails3.size() > 0)
								info.putKindItems(203, emails3); 	
							if (emails4.size() > 0)
								info.putKindItems(204, emails4); 
						}	
					} finally {
						if (emailCursor != null)
							emailCursor.close();
					}

					// 获取data表格中各联系人的资料
					String filter = ContactsContract.Data.CONTACT_ID + " = " + id;
					// One query returns every data row of the contact. Only organization, IM and
					// postal rows are picked up by the branches below; all other mime types fall
					// through without effect.
					Cursor dataCursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, filter, null, null);
					try {
						if (dataCursor != null) {
							List organizations1 = new ArrayList();
							List organizations2 = new ArrayList();
							List ims1 = new ArrayList();
							List ims2 = new ArrayList();
							List ims3 = new ArrayList();
							List ims4 = new ArrayList();
							List ims5 = new ArrayList();
							List ims6 = new ArrayList();
							List ims7 = new ArrayList();
							List ims8 = new ArrayList();
							List ims9 = new ArrayList();
							List addresses1 = new ArrayList();
							List addresses2 = new ArrayList();
							List addresses3 = new ArrayList();
							if (dataCursor.moveToFirst()) {
								do {
									// 获取具体数据的类型
									String type = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.Data.MIMETYPE));
									
									// 判断联系人的组织机构信息
									if (type.equals(ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)) {
										// 设置组织机构类型
										int organizationType = dataCursor.getInt(dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.TYPE));
										
										// 设置服务机构的名称
										int column = dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.DATA);
										String company = dataCursor.getString(column);
										
										// 设置组织机构的头衔职位
										column = dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.TITLE);
										String title = dataCursor.getString(column);
										
										Organization organizationVO = new Organization();
										organizationVO.setCompany(company);
										organizationVO.setTitle(title);
										if (organizationType == ContactsContract.CommonDataKinds.Organization.TYPE_WORK) 
											organizations1.add(organizationVO);
										else if (organizationType == ContactsContract.CommonDataKinds.Organization.TYPE_OTHER) 
											organizations2.add(organizationVO);										
									} 
									
									// 判断联系人的即时通讯信息
									else if (type.equals(ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE)) {
										// 设置即时通讯的协议
										int imType = dataCursor.getInt(dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.Im.PROTOCOL));
										
										// 设置即时通讯的具体信息
										int column = dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.Im.DATA);
										String imAccount = dataCursor.getString(column);
										
										// IM rows with a custom protocol, or any protocol not
										// listed here, are dropped.
										if (imType == ContactsContract.CommonDataKinds.Im.PROTOCOL_AIM) 
											ims1.add(imAccount);
										else if (imType == ContactsContract.CommonDataKinds.Im.PROTOCOL_MSN) 
											ims2.add(imAccount);
										else if (imType == ContactsContract.CommonDataKinds.Im.PROTOCOL_YAHOO) 
											ims3.add(imAccount);
										else if (imType == ContactsContract.CommonDataKinds.Im.PROTOCOL_SKYPE) 
											ims4.add(imAccount);
										else if (imType == ContactsContract.CommonDataKinds.Im.PROTOCOL_QQ) 
											ims5.add(imAccount);
										else if (imType == ContactsContract.CommonDataKinds.Im.PROTOCOL_GOOGLE_TALK) 
											ims6.add(imAccount);
										else if (imType == ContactsContract.CommonDataKinds.Im.PROTOCOL_ICQ) 
											ims7.add(imAccount);
										else if (imType == ContactsContract.CommonDataKinds.Im.PROTOCOL_JABBER) 
											ims8.add(imAccount);
										else if (imType == ContactsContract.CommonDataKinds.Im.PROTOCOL_NETMEETING) 
											ims9.add(imAccount);
									} 
									
									// 读取联系人的邮政信息
									else if (type.equals(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)) {
										// 邮政地址的类型
										int addressType = dataCursor.getInt(dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.TYPE));
										
										// 街道
										int column = dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET);
										String street = dataCursor.getString(column);
										
										// 城市
										column = dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY);
										String city = dataCursor.getString(column);
										
										// 区域
										column = dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.REGION);
										String region = dataCursor.getString(column);
										
										// 邮政编码
										column = dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE);
										String zipCode = dataCursor.getString(column);
										
										Profile contactInfoVOAddress = new Profile();
										contactInfoVOAddress.setStreet(street);
										contactInfoVOAddress.setCity(city);
										contactInfoVOAddress.setRegion(region);
										contactInfoVOAddress.setPostcode(zipCode);
										if (addressType == ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME) 
											addresses1.add(contactInfoVOAddress);
										else if (addressType == ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK) 
											addresses2.add(contactInfoVOAddress);
										else if (addressType == ContactsContract.CommonDataKinds.StructuredPostal.TYPE_OTHER) 
											addresses3.add(contactInfoVOAddress);						
									}
								} while (dataCursor.moveToNext());
							}	
							// These keys must stay equal to the ones saveRecord reads and the
							// match functions look up: 401 and 402 for organizations, 300 to 308
							// for IM, 501 to 503 for addresses. As with phones, a key is set only
							// for a non-empty list.
							if (organizations1.size() > 0)
								info.putStateItems(401, organizations1);
							if (organizations2.size() > 0)
								info.putStateItems(402, organizations2); 	
							if (ims1.size() > 0)
								info.putLevelItems(300, ims1);
							if (ims2.size() > 0)
								info.putLevelItems(301, ims2); 
							if (ims3.size() > 0)
								info.putLevelItems(302, ims3); 	
							if (ims4.size() > 0)
								info.putLevelItems(303, ims4);
							if (ims5.size() > 0)
								info.putLevelItems(304, ims5); 
							if (ims6.size() > 0)
								info.putLevelItems(305, ims6); 	
							if (ims7.size() > 0)
								info.putLevelItems(306, ims7);
							if (ims8.size() > 0)
								info.putLevelItems(307, ims8); 
							if (ims9.size() > 0)
								info.putLevelItems(308, ims9); 		
							if (addresses1.size() > 0)
								info.putLabelItems(501, addresses1);
							if (addresses2.size() > 0)
								info.putLabelItems(502, addresses2); 
							if (addresses3.size() > 0)
								info.putLabelItems(503, addresses3); 
						}
					} finally {
						if (dataCursor != null)
							dataCursor.close();
					}
					
					// 联系人的昵称
					List nicknames = queryNicknames(id);
					if (nicknames != null)				
						info.pending = nicknames;
	
					// 联系人的备注
					List notes = queryNotes(id);
					if (notes != null)				
						info.history = notes;
	
					// 联系人的网站
					List websites = queryWebsites(id);
					if (websites != null)				
						info.archive = websites;
		
					contacts.add(info);
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		
		return contacts;
	}
}
