/*
 * Manages two contact-number lists, a blacklist and a whitelist, each kept behind a content
 * provider as rows with a name, up to three numbers, a used flag, a time window and a source code
 * (3 for blacklist rows, 4 for whitelist rows). One shared instance holds the Context whose
 * ContentResolver every method uses, and getInstance hands it out. Adds and imports look for
 * existing rows first and skip duplicates, while isBlackNumber and isPrivacyNumber strip dialling
 * prefixes before matching a number against number1, number2 or number3. Backup copies one list
 * into a shared copy table tagged by source, and restore reads those tagged rows back, skipping
 * entries already present. Backup, restore and import report progress by sending Message objects
 * whose Bundle carries type, count, index, name and ret.
 */
package com.galrovel.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galrovel.model.ContactEntry;
import com.galrovel.util.SmsHelper;

import java.util.ArrayList;
import java.util.Date;

public final class PrivacyDataManager {
	//使用getInstance来创建单例。
	private static PrivacyDataManager instance = null;
	/**
	 * Every method reaches the providers through this Context's ContentResolver, so it must be set
	 * before any of them run; getInstance(Context) overwrites it on each call.
	 */
	private Context context = null;
	
	/**
	 * Builds the instance on first use from the Context held by SmsHelper; once an instance exists
	 * it is returned as is, keeping whatever Context was last assigned.
	 */
	public static PrivacyDataManager getInstance() {
		
		if (instance == null)
			instance = new PrivacyDataManager(SmsHelper.getInstance().getContext());
		
		return instance;
	}
	
	//保证PrivacyDataManager单例模式 不管输了多少个参数。  
	public static PrivacyDataManager getInstance(Context context) {
		if (instance == null)
			instance = new PrivacyDataManager(context);
		instance.context = context;
		return instance;
	}
	/**
	 * class constructor
	 * @param context context
	 */
	private PrivacyDataManager(final Context context) {
		this.context = context;
	}
	
	//检查黑白名单单条记录是否已经存在
	private static boolean containsEntry(ContactEntry entry, ArrayList entryList) {
		int entryCount = entryList.size();
		for (int j = 0; j < entryCount; j++) {
			ContactEntry e = (ContactEntry) entryList.get(j);
			if (e.name.endsWith(entry.name)
				&& sameNumber(e.numbers[0], entry.numbers[0])
				&& sameNumber(e.numbers[1], entry.numbers[1])
				&& sameNumber(e.numbers[2], entry.numbers[2])) {
				return true;
			}
		}
		return false;
	}
	// Numbers are compared the way they are stored, without the +86 prefix.
	private static void addNumberArgs(ArrayList<String> args, String number) {
		number = SmsHelper.stripChinaCountryCode(number);
		args.add(number);
		args.add(number);
		args.add(number);
	}
	/**
	 * Treats null and empty as the same blank value, so null against "" is a match; otherwise both
	 * must be non-null and equal. Because & binds tighter than &&, the right side reads n1 != null
	 * && (n2 != null & n1.equals(n2)), and equals on a null n2 just returns false.
	 */
	private static boolean sameNumber(String n1, String n2) {
		return ((n1 == null || n1.length() <= 0) 
				&& (n2 == null || n2.length() <= 0))
				|| (n1 != null && n2 != null & n1.equals(n2));
	}
	
	//添加电话号码到黑名单表
	//  ret:  1:添加成功 2:添加重复 3:添加失败，抛出异常
	public final int addBlackEntry(ContactEntry task) {
		ContentResolver crContacts = context.getContentResolver();
		String filter1 = "";
		String filter2 = "";
		String filter3 = "";
		// Arguments are collected in the same order in which the filter groups are joined below,
		// three for each non-empty number.
		ArrayList<String> filterArgs = new ArrayList<String>();
		if (task.numbers[0] != null && task.numbers[0].length() > 0) {
			filter1 = "number1 = ? or number2 = ? or number3 = ?";
			addNumberArgs(filterArgs, task.numbers[0]);
		}
		if (task.numbers[1] != null && task.numbers[1].length() > 0) {
			filter2 = "number1 = ? or number2 = ? or number3 = ?";
			addNumberArgs(filterArgs, task.numbers[1]);
		}
		if (task.numbers[2] != null && task.numbers[2].length() > 0) {
			filter3 = "number1 = ? or number2 = ? or number3 = ?";
			addNumberArgs(filterArgs, task.numbers[2]);
		}
		
		// Joins the non-empty groups with " or ", starting from the first one present; the filter
		// stays null when all three numbers are null or empty.
		String filter = null;
		if (filter1.length() > 0) {
			filter = filter1;
			if (filter2.length() > 0) {
				filter += " or " + filter2;
			}
			if (filter3.length() > 0) {
				filter += " or " + filter3;
			}
		} else if (filter2.length() > 0) {
			filter = filter2;
			if (filter3.length() > 0) {
				filter += " or " + filter3;
			}
		} else if (filter3.length() > 0) {
			filter = filter3;
		}
		
		boolean bFound = false;
		// With no numbers there is nothing to match, so the duplicate query is skipped and
		// insertion proceeds.
		if (filter != null && filter.length() > 0) {
			Cursor cur = crContacts.query(
					BlacklistContract.CONTENT_URI
	                , null
	                , filter
	                , filterArgs.toArray(new String[filterArgs.size()])
	                , "_id ASC");
			// A null cursor is treated as no match, so insertion goes ahead.
			if (cur == null) {
				bFound = false;
			} else {
				bFound = cur.moveToFirst(); 	//是否存在，防止重复插入
				cur.close();					//游标
			}
		}
		if (bFound) {
	        return 2;
	    }
		
		// The empty name is written back into the caller's task object, not just into the inserted
		// row.
		if (task.name == null || task.name.length() <= 0) {
			task.name = "";
		}
        // A null startTime or endTime throws inside this try, and the method then returns 3. The
        // numbers are stored through stripChinaCountryCode, as the check above compared them.
        try {
        	Uri uri = BlacklistContract.CONTENT_URI;
        	ContentResolver cr = context.getContentResolver();
        	ContentValues values = new ContentValues();
            values.put("name", task.name);
            values.put("usedflag", task.usedFlag);
    		values.put("starttime", task.startTime.getTime());
    		values.put("endtime", task.endTime.getTime());
    		// Source 3 tags the row as a blacklist row; backup, restore and import use the same
    		// code to tell the lists apart.
    		values.put("source", 3);
    		if (task.numbers[0] != null) {
            	values.put("number1", SmsHelper.stripChinaCountryCode(task.numbers[0]));
            }
            if (task.numbers[1] != null) {
            	values.put("number2", SmsHelper.stripChinaCountryCode(task.numbers[1]));
            }
            if (task.numbers[2] != null) {
            	values.put("number3", SmsHelper.stripChinaCountryCode(task.numbers[2])); 
            }
            // Only failures that surface as exceptions lead to return 3; the Uri returned by
            // insert is not examined.
            cr.insert(uri, values);
        } catch (Exception ex) {
        	ex.printStackTrace();
            return 3;
        }
        return 1;
	}
	
	//添加电话号码到白名单表
	//  ret:  1:添加成功 2:添加重复 3:添加失败，抛出异常
	public final int addPrivacyEntry(ContactEntry task) {
		ContentResolver crContacts = context.getContentResolver();
		String filter1 = "";
		String filter2 = "";
		String filter3 = "";
		ArrayList<String> filterArgs = new ArrayList<String>();
		if (task.numbers[0] != null && task.numbers[0].length() > 0) {
			filter1 = "number1 = ? or number2 = ? or number3 = ?";
			addNumberArgs(filterArgs, task.numbers[0]);
		}
		if (task.numbers[1] != null && task.numbers[1].length() > 0) {
			filter2 = "number1 = ? or number2 = ? or number3 = ?";
			addNumberArgs(filterArgs, task.numbers[1]);
		}
		if (task.numbers[2] != null && task.numbers[2].length() > 0) {
			filter3 = "number1 = ? or number2 = ? or number3 = ?";
			addNumberArgs(filterArgs, task.numbers[2]);
		}
		String filter = null;
		if (filter1.length() > 0) {
			filter = filter1;
			if (filter2.length() > 0) {
				filter += " or " + filter2;
			}
			if (filter3.length() > 0) {
				filter += " or " + filter3;
			}
		} else if (filter2.length() > 0) {
			filter = filter2;
			if (filter3.length() > 0) {
				filter += " or " + filter3;
			}
		} else if (filter3.length() > 0) {
			filter = filter3;
		}
		
		boolean bFound = false;
		// The empty-filter case is spelled out here, but it still leads straight to insertion, as
		// in addBlackEntry.
		if (filter == null || filter.length() <= 0) {
			bFound = false;
		} else {
			Cursor cur = crContacts.query(
					WhitelistContract.CONTENT_URI
	                , null
	                , filter
	                , filterArgs.toArray(new String[filterArgs.size()])
	                , "_id ASC");
			if (cur == null) {
				bFound = false;
			} else {
				bFound = cur.moveToFirst(); 	//是否存在，防止重复插入
				cur.close();					//游标
			}
		}
		if (bFound) {
	        return 2;
	    }
		
		if (task.name == null || task.name.length() <= 0) {
			task.name = "";
		}
        try {
        	Uri uri = WhitelistContract.CONTENT_URI;
        	ContentResolver cr = context.getContentResolver();
        	ContentValues values = new ContentValues();
            values.put("name", task.name);
            values.put("usedflag", task.usedFlag);
            values.put("starttime", task.startTime.getTime());
            values.put("endtime", task.endTime.getTime());
            // Source 4 marks the row as a whitelist row, as backup, restore and import store it.
            values.put("source", 4);
            if (task.numbers[0] != null) {
            	values.put("number1", SmsHelper.stripChinaCountryCode(task.numbers[0]));
            }
            if (task.numbers[1] != null) {
            	values.put("number2", SmsHelper.stripChinaCountryCode(task.numbers[1]));
            }
            if (task.numbers[2] != null) {
            	values.put("number3", SmsHelper.stripChinaCountryCode(task.numbers[2])); 
            }
            cr.insert(uri, values);
        } catch (Exception ex) {
        	ex.printStackTrace();
            return 3;
        }
        return 1;
	}
	
	//备份黑名单表
	public final boolean backupBlackList(Handler handler) {
		return backupRecords(0, handler, 3);
	}
	
	//type 0:黑名单 1:白名单，listno为发给handler的type值
	private boolean backupRecords(int type, Handler handler, int listno) {
		String filter1 = "";
    	if (type == 0) {
    		filter1 = "source = 3";
    	} else if (type == 1) {
    		filter1 = "source = 4";
    	}
    	Uri uri1 = ContactsCopyContract.CONTENT_URI;
    	// A failed delete is only printed, and copying continues.
    	try {
    		context.getContentResolver().delete(uri1, filter1, null);
    	} catch (Exception ex) {
    		ex.printStackTrace();
    	}
    	
    	Uri uri = null;
    	String orderStr = "";
    	if (type == 0) {
    		uri = BlacklistContract.CONTENT_URI;
    		orderStr = "name DESC";
    	} else if (type == 1) { 
    		uri = WhitelistContract.CONTENT_URI;
    		orderStr = "name DESC";
    	}
    	Cursor cur = context.getContentResolver().query(
        		uri
                , null
                , null
                , null
                , orderStr);
        // A null cursor ends the backup with false and sends no progress message.
        if (cur == null) {
            Log.d("VON", "ContactsBackup failded!");
            return false;
        }
        // Column indexes are looked up once and reused for every row of the cursor.
        int nameCol = cur.getColumnIndex("name");
        int number1Col = cur.getColumnIndex("number1");        
        int number2Col = cur.getColumnIndex("number2");
        int number3Col = cur.getColumnIndex("number3");
        int usedflagCol = cur.getColumnIndex("usedflag");
        int starttimeCol = cur.getColumnIndex("starttime");        
        int endtimeCol = cur.getColumnIndex("endtime");        
        // count is the total carried in every message, so a receiver can pair it with index to
        // show progress.
        int count = cur.getCount();
        // An empty list still sends exactly one message, with count 0, index 0 and an empty name,
        // and returns true.
        if (count == 0) {
        	Message msg = new Message();  
            msg.what = 0;  
            Bundle b = new Bundle();  
            b.putInt("type", listno);
            b.putInt("count", 0);
            b.putInt("index", 0);
            b.putString("name", "");
            b.putInt("ret", 0);
            msg.setData(b);  
            handler.sendMessage(msg);
            cur.close();
            return true;
        }
        int index = 0;
        if(cur.moveToFirst()) {
            do {
            	String entryName = cur.getString(nameCol);
            	String entryNumber1 = cur.getString(number1Col);
                String entryNumber2 = cur.getString(number2Col);
                String entryNumber3 = cur.getString(number3Col);
                int entryUsedflag = cur.getInt(usedflagCol);
                long entryStarttime = cur.getLong(starttimeCol);
                long endtime = cur.getLong(endtimeCol);
                
                try {
                	Uri uri0 = ContactsCopyContract.CONTENT_URI;
                	ContentResolver cr = context.getContentResolver();
                	ContentValues values = new ContentValues();
                    values.put("name", entryName);
                    values.put("usedflag", entryUsedflag);
            		values.put("starttime", entryStarttime);
            		values.put("endtime", endtime);
            		if (type == 0) {
            			values.put("source", 3);
            		} else if (type == 1) {
            			values.put("source", 4);
            		}
                	// Numbers pass through stripChinaCountryCode again on their way into the copy,
                	// and null number columns are left unset.
                	if (entryNumber1 != null)
                		values.put("number1", SmsHelper.stripChinaCountryCode(entryNumber1));
                    if (entryNumber2 != null)
                    	values.put("number2", SmsHelper.stripChinaCountryCode(entryNumber2));
                    if (entryNumber3 != null)
                    	values.put("number3", SmsHelper.stripChinaCountryCode(entryNumber3)); 
                    cr.insert(uri0, values);
                    
                    // index counts rows copied so far, so the message for the n-th row carries
                    // index n and reaches count after the last; ret 0 marks a successful copy.
                    index++;
                	Message msg = new Message();  
                    msg.what = 0;  
                    Bundle b = new Bundle();  
                    b.putInt("type", listno);
                    b.putInt("count", count);
                    b.putInt("index", index);
                    b.putString("name", entryName);
                    b.putInt("ret", 0);
                    msg.setData(b);  
                    handler.sendMessage(msg);
                } catch (Exception ex) {
                	ex.printStackTrace();
                	cur.close();
                    return false;
                }
            } while (cur.moveToNext());
        }
        cur.close();
        return true;
	}
	
	//备份白名单表
	public final boolean backupPrivacyList(Handler handler) {
    	return backupRecords(1, handler, 2);
	}

	//从黑名单表读取所有记录
	public final ArrayList getBlackList() {
    	Cursor cur = context.getContentResolver().query(
        		BlacklistContract.CONTENT_URI
                , null
                , null
                , null
                , "name ASC");
    	
    	ArrayList blackList = new ArrayList();
    	if(cur.moveToFirst()) {
            do {
            	ContactEntry task = new ContactEntry();
            	task.id = cur.getInt(cur.getColumnIndex("_id"));
            	task.name = cur.getString(cur.getColumnIndex("name"));
            	task.numbers[0] = cur.getString(cur.getColumnIndex("number1"));
            	task.numbers[1] = cur.getString(cur.getColumnIndex("number2"));
            	task.numbers[2] = cur.getString(cur.getColumnIndex("number3"));
            	task.usedFlag = cur.getInt(cur.getColumnIndex("usedflag"));
            	// starttime and endtime are read as text and parsed as decimal milliseconds, which
            	// fits the long values the insert paths store.
            	task.startTime = new Date(Long.parseLong(cur.getString(cur.getColumnIndex("starttime"))));
            	task.endTime = new Date(Long.parseLong(cur.getString(cur.getColumnIndex("endtime"))));
            	task.source = cur.getInt(cur.getColumnIndex("source"));
            	blackList.add(task);
            } while (cur.moveToNext());
        }
    	cur.close();
    	return blackList;
    }
	
	//从白名单表读取所有记录
	public final ArrayList getPrivacyList() {
    	Cursor cur = context.getContentResolver().query(
        		WhitelistContract.CONTENT_URI
                , null
                , null
                , null
                , "name ASC");
    	
    	ArrayList privacyList = new ArrayList();
    	if(cur.moveToFirst()) {
            do {
            	ContactEntry task = new ContactEntry();
            	task.id = cur.getInt(cur.getColumnIndex("_id"));
            	task.name = cur.getString(cur.getColumnIndex("name"));
            	task.numbers[0] = cur.getString(cur.getColumnIndex("number1"));
            	task.numbers[1] = cur.getString(cur.getColumnIndex("number2"));
            	task.numbers[2] = cur.getString(cur.getColumnIndex("number3"));
            	task.usedFlag = cur.getInt(cur.getColumnIndex("usedflag"));
            	task.startTime = new Date(Long.parseLong(cur.getString(cur.getColumnIndex("starttime"))));
            	task.endTime = new Date(Long.parseLong(cur.getString(cur.getColumnIndex("endtime"))));
            	task.source = cur.getInt(cur.getColumnIndex("source"));
            	privacyList.add(task);
            } while (cur.moveToNext());
        }
    	cur.close();
    	return privacyList;
    }
	
	//在黑名单表删除单条记录
	public final boolean deleteBlackEntry(int id) {
		String filter = "_id=" + id;
    	Uri uri = BlacklistContract.CONTENT_URI;
		ContentResolver cr = context.getContentResolver();
		int count = cr.delete(uri, filter, null); 
    	if (count == 0)
    		return false;
    	else
    		return true;
	}
	
	//在白名单表删除单条记录
	public final boolean deletePrivacyEntry(int id) {
		String filter = "_id=" + id;
    	Uri uri = WhitelistContract.CONTENT_URI;
		ContentResolver cr = context.getContentResolver();
		int count = cr.delete(uri, filter, null);
    	if (count == 0)
    		return false;
    	else
    		return true;
	}
	
	//从备份表取回数据，写入黑名单表
	public final boolean restoreBlackList(Handler handler) {
		return restoreRecords(0, handler, 3);
	}
	
	//type 0:黑名单 1:白名单，listno为发给handler的type值
	private boolean restoreRecords(int type, Handler handler, int listno) {
		String filter1 = "";
    	if (type == 0) {
    		filter1 = "source = 3";
    	} else if (type == 1) {
    		filter1 = "source = 4";
    	}
    	
    	Cursor cur = context.getContentResolver().query(
    			ContactsCopyContract.CONTENT_URI
                , null
                , filter1
                , null
                , "name DESC");
        if (cur == null) {
            Log.d("VON", "PrivacyContactsRecovery failded!");
            return false;
        }
        int nameCol = cur.getColumnIndex("name");
        int number1Col = cur.getColumnIndex("number1");        
        int number2Col = cur.getColumnIndex("number2");
        int number3Col = cur.getColumnIndex("number3");
        int usedflagCol = cur.getColumnIndex("usedflag");
        int starttimeCol = cur.getColumnIndex("starttime");        
        int endtimeCol = cur.getColumnIndex("endtime");
        
        int count = cur.getCount();
        // An empty backup sends a single count-0 message and returns true, as backupRecords does
        // for an empty list.
        if (count == 0) {
        	Message msg = new Message();  
            msg.what = 0;  
            Bundle b = new Bundle();  
            b.putInt("type", listno);
            b.putInt("count", 0);
            b.putInt("index", 0);
            b.putString("name", "");
            b.putInt("ret", 0);
            msg.setData(b);  
            handler.sendMessage(msg);
            cur.close();
            return true;
        }
        int index = 0;
        // The live list is read once before the loop, so rows inserted during this restore are not
        // part of later duplicate checks.
        ArrayList entryList = null;
        if (type == 0) {
        	entryList = getBlackList();
        } else if (type == 1) {
        	entryList = getPrivacyList();
        }
        if(cur.moveToFirst()) {
        	do {
            	ContactEntry task = new ContactEntry();
            	task.name = cur.getString(nameCol);
            	task.numbers[0] = cur.getString(number1Col);
            	task.numbers[1] = cur.getString(number2Col);
            	task.numbers[2] = cur.getString(number3Col);
            	task.usedFlag = cur.getInt(usedflagCol);
            	// Times are read with getLong because backupRecords wrote them into the copy table
            	// as longs.
            	task.startTime = new Date(cur.getLong(starttimeCol));
            	task.endTime = new Date(cur.getLong(endtimeCol));
            	
            	if (containsEntry(task, entryList)) {
            		index++;
                	Message msg = new Message();  
                    msg.what = 0;  
                    Bundle b = new Bundle();  
                    b.putInt("type", listno);
                    b.putInt("count", count);
                    b.putInt("index", index);
                    b.putString("name", task.name);
                    b.putInt("ret", 2);
                    msg.setData(b);  
                    handler.sendMessage(msg);
            		// In a do-while loop, continue jumps to the cursor's moveToNext condition, so
            		// the loop still moves on to the next backup row.
            		continue;
                }
                
                try {
                	Uri uri0 = null;
                	ContentResolver cr = null;
                	ContentValues values = null;
                	// The branch picks the destination table and source code; otherwise the stored
                	// values are built the same way for both lists.
                	if (type == 0) {
                		uri0 = BlacklistContract.CONTENT_URI;
                    	cr = context.getContentResolver();
                    	values = new ContentValues();
                        values.put("name", task.name);
                        values.put("usedflag", task.usedFlag);
                		values.put("starttime", task.startTime.getTime());
                		values.put("endtime", task.endTime.getTime());
                		values.put("source", 3);
                		if (task.numbers[0] != null)
                    		values.put("number1", SmsHelper.stripChinaCountryCode(task.numbers[0]));
                        if (task.numbers[1] != null)
                        	values.put("number2", SmsHelper.stripChinaCountryCode(task.numbers[1]));
                        if (task.numbers[2] != null)
                        	values.put("number3", SmsHelper.stripChinaCountryCode(task.numbers[2])); 
                	} else if (type == 1) {
                		uri0 = WhitelistContract.CONTENT_URI;
                    	cr = context.getContentResolver();
                    	values = new ContentValues();
                        values.put("name", task.name);
                        values.put("usedflag", task.usedFlag);
                		values.put("starttime", task.startTime.getTime());
                		values.put("endtime", task.endTime.getTime());
                		values.put("source", 4);
                		if (task.numbers[0] != null)
                			values.put("number1", SmsHelper.stripChinaCountryCode(task.numbers[0]));
                        if (task.numbers[1] != null)
                        	values.put("number2", SmsHelper.stripChinaCountryCode(task.numbers[1]));
                        if (task.numbers[2] != null)
                        	values.put("number3", SmsHelper.stripChinaCountryCode(task.numbers[2]));
                	}
                    cr.insert(uri0, values);
                    
                    index++;
                	Message msg = new Message();  
                    msg.what = 0;  
                    Bundle b = new Bundle();  
                    b.putInt("type", listno);
                    b.putInt("count", count);
                    b.putInt("index", index);
                    b.putString("name", task.name);
                    b.putInt("ret", 0);
                    msg.setData(b);  
                    handler.sendMessage(msg);
                } catch (Exception ex) {
                	ex.printStackTrace();
                	cur.close();
                    return false;
                }
            } while (cur.moveToNext());
        }
    	cur.close();
    	return true;
	}
	
	//从备份表取回数据，写入白名单表
	public final boolean restorePrivacyList(Handler handler) {
		return restoreRecords(1, handler, 2);
	}
	
	//删除黑白名单库所有内容
	public final void clearAll() {
		try {
			ContentResolver cr = context.getContentResolver();
			cr.delete(BlacklistContract.CONTENT_URI, null,null);
			cr.delete(WhitelistContract.CONTENT_URI, null, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	//更新黑名单表的内容
	public final boolean updateBlackEntry(ContactEntry task) {
    	ContentResolver cr = context.getContentResolver();
    	ContentValues values = new ContentValues();
    	values.put("name", task.name);
    	// Numbers are normalised as on insert, so stored numbers stay in one form.
    	values.put("number1", SmsHelper.stripChinaCountryCode(task.numbers[0]));
    	values.put("number2", SmsHelper.stripChinaCountryCode(task.numbers[1]));
    	values.put("number3", SmsHelper.stripChinaCountryCode(task.numbers[2]));
    	values.put("usedflag", task.usedFlag);
    	String filter = "_id=" + task.id;
		int count = cr.update(BlacklistContract.CONTENT_URI, values, filter, null);
    	if (count == 0)
			return false;
		else
			return true;
    }
	
	//更新白名单表的内容
	public final boolean updatePrivacyEntry(ContactEntry task) {
    	ContentResolver cr = context.getContentResolver();
    	ContentValues values = new ContentValues();
    	values.put("name", task.name);
    	values.put("number1", SmsHelper.stripChinaCountryCode(task.numbers[0]));
    	values.put("number2", SmsHelper.stripChinaCountryCode(task.numbers[1]));
    	values.put("number3", SmsHelper.stripChinaCountryCode(task.numbers[2]));
    	values.put("usedflag", task.usedFlag);
    	
    	String filter = "_id=" + task.id;
		int count = cr.update(WhitelistContract.CONTENT_URI, values, filter, null);
    	if (count == 0)
			return false;
		else
			return true;
    }
	
	//向黑白名单表导入一批数据
	public final boolean importEntries(ArrayList entryList, Handler handler) {
		// Both lists are loaded before the loop, so entries inserted by this call are not seen by
		// later duplicate checks in the same call.
		ArrayList blackList = getBlackList();
		ArrayList privacyList = getPrivacyList();
        int count = entryList.size();
        for (int i = 0; i < count; i++) {
            ContactEntry task = (ContactEntry) entryList.get(i);
            if (task.source == 3) {
            	if (containsEntry(task, blackList)) {
            		if (handler != null) {
            			Message msg = new Message();  
                        msg.what = 0;  
                        Bundle b = new Bundle();  
                        b.putInt("type", 2);
                        b.putInt("count", count);
                        // index is the 1-based position in entryList, so a mixed list can leave
                        // gaps: an entry of source 5 at position 2 gives messages with index 1 and
                        // 3 only.
                        b.putInt("index", i + 1);
                        b.putString("name", task.name);
                        b.putInt("ret", 2);
                        msg.setData(b);  
                        handler.sendMessage(msg);
            		}
            		continue;
                }
                try {
                	Uri uri0 = BlacklistContract.CONTENT_URI;
                    ContentResolver cr = context.getContentResolver();
                    ContentValues values = new ContentValues();
                    values.put("name", task.name);
                    values.put("usedflag", task.usedFlag);
            		values.put("starttime", task.startTime.getTime());
            		values.put("endtime", task.endTime.getTime());
            		values.put("source", 3);
            		if (task.numbers[0] != null)
                		values.put("number1", SmsHelper.stripChinaCountryCode(task.numbers[0]));
                    if (task.numbers[1] != null)
                    	values.put("number2", SmsHelper.stripChinaCountryCode(task.numbers[1]));
                    if (task.numbers[2] != null)
                    	values.put("number3", SmsHelper.stripChinaCountryCode(task.numbers[2]));
                    cr.insert(uri0, values);
                    if (handler != null) {
            			Message msg = new Message();  
                        msg.what = 0;  
                        Bundle b = new Bundle();  
                        b.putInt("type", 2);
                        b.putInt("count", count);
                        b.putInt("index", i + 1);
                        b.putString("name", task.name);
                        b.putInt("ret", 0);
                        msg.setData(b);  
                        handler.sendMessage(msg);
            		}
                } catch (Exception ex) {
                	ex.printStackTrace();
                    return false;
                }
            }
            // This is a separate if rather than else-if, but the 3 branch leaves source unchanged,
            // so each entry reaches at most one list.
            if (task.source == 4) {
            	if (containsEntry(task, privacyList)) {
            		if (handler != null) {
            			Message msg = new Message();  
                        msg.what = 0;  
                        Bundle b = new Bundle();  
                        b.putInt("type", 2);
                        b.putInt("count", count);
                        b.putInt("index", i + 1);
                        b.putString("name", task.name);
                        b.putInt("ret", 2);
                        msg.setData(b);  
                        handler.sendMessage(msg);
            		}
            		continue;
                }
                try {
                	Uri uri0 = WhitelistContract.CONTENT_URI;
                    ContentResolver cr = context.getContentResolver();
                    ContentValues values = new ContentValues();
                    values.put("name", task.name);
            		values.put("usedflag", task.usedFlag);
            		values.put("starttime", task.startTime.getTime());
            		values.put("endtime", task.endTime.getTime());
            		values.put("source", 4);
            		if (task.numbers[0] != null)
                		values.put("number1", SmsHelper.stripChinaCountryCode(task.numbers[0]));
                    if (task.numbers[1] != null)
                    	values.put("number2", SmsHelper.stripChinaCountryCode(task.numbers[1]));
                    if (task.numbers[2] != null)
                    	values.put("number3", SmsHelper.stripChinaCountryCode(task.numbers[2]));
                    cr.insert(uri0, values);
                    if (handler != null) {
            			Message msg = new Message();  
                        msg.what = 0;  
                        Bundle b = new Bundle();  
                        b.putInt("type", 2);
                        b.putInt("count", count);
                        b.putInt("index", i + 1);
                        b.putString("name", task.name);
                        b.putInt("ret", 0);
                        msg.setData(b);  
                        handler.sendMessage(msg);
            		}
                } catch (Exception ex) {
                	ex.printStackTrace();
                    return false;
                }
            }
        }
		return true;
	}
	
	//检查号码是否在黑名单表，号码先去掉+86、17911、17951、193前缀
	//  status为1或2时只匹配usedflag等于status或0的记录
	public final boolean isBlackNumber(String phone, int status) {
		if (phone.startsWith("+86"))
			phone = phone.substring("+86".length(), phone.length());
		if (phone.startsWith("17911") || phone.startsWith("17951"))
			phone = phone.substring(5, phone.length());
		if (phone.startsWith("193"))
			phone = phone.substring(3, phone.length());
    	
    	ContentResolver crContacts = context.getContentResolver();
		// Only _id is requested because the result is used just to test whether a row exists.
		String[] projection = new String[] {
      	      "_id"	//查表中1列
      	};
		String filter = "(number1=? or number2=? or number3=?)";
		if (status == 1 || status == 2) {
			// status 2, for example, appends " and (usedflag = 2 or usedflag = 0)" to the number
			// filter.
			String addition = " and (usedflag = " + status + " or usedflag = 0)";
			filter += addition;
		}
		Cursor cur = crContacts.query(
				BlacklistContract.CONTENT_URI
                , projection
                , filter				//filter中进行过滤。
                , new String[] { phone, phone, phone }
                , "_id ASC");
		if (cur == null) {
			return false;
		}
		boolean bFound = cur.moveToFirst(); 	//是否存在
		
		cur.close();
	    return bFound;
	}
	
	//检查号码是否在白名单表，号码先去掉+86、17911、17951、193前缀
	//  status为1或2时只匹配usedflag等于status或0的记录
	public final boolean isPrivacyNumber(String phone, int status) {
		if (phone.startsWith("+86"))
			phone = phone.substring("+86".length(), phone.length());
		if (phone.startsWith("17911") || phone.startsWith("17951"))
			phone = phone.substring(5, phone.length());
		if (phone.startsWith("193"))
			phone = phone.substring(3, phone.length());
      	
		ContentResolver crContacts = context.getContentResolver();
		String[] projection = new String[] {
      	      "_id"	//查表中1列
      	};
		String filter = "(number1=? or number2=? or number3=?)";
		if (status == 1 || status == 2) {
			String addition = " and (usedflag = " + status + " or usedflag = 0)";
			filter += addition;
		}
		Cursor cur = crContacts.query(
				WhitelistContract.CONTENT_URI
                , projection
                , filter				//filter中进行过滤。
                , new String[] { phone, phone, phone }
                , "_id ASC");
		if (cur == null) {
			return false;
		}
		boolean bFound = cur.moveToFirst(); 	//是否存在
		
		cur.close();
	    return bFound;
	}
	
	//检查号码是否在黑名单表，并且返回匹配的联系人名称
	public final String getBlackNameByNumber(String phone) {
		String ret = "";
		Uri uri = BlacklistContract.CONTENT_URI;
		String filter = "number1=? or number2=? or number3=?";
		try {
			Cursor cur = context.getContentResolver().query(
	    			uri
	                , null	//可以不设定查询几个字段， 如果不设定, 则返回所有的字段
	                , filter
	                , new String[] { phone, phone, phone }
	                , "name DESC");// 查询的结果如何排序
	        
			if (cur == null) {
	        	Log.i("VON", "getBlackContactNameById failed.");
	        	return null;
	        } else {
	        	if (cur.moveToFirst()) {
					int nameCol = cur.getColumnIndex("name");
	            	do {
	            		if (ret.length() <= 0)
	            			ret = cur.getString(nameCol);
	            		else {
	            			ret += " or " + cur.getString(nameCol);
	            		}
	    			} while (cur.moveToNext());
	            } else {
	            	ret = "";
	            }
			}
	        cur.close();
	    } catch (SQLiteException ex) {
	    	Log.i("VON", ex.getMessage());
	        return null;
	    }
	    return ret;
	}
	
	//根据ID从黑名单表中读取记录
	public final ContactEntry getBlackEntryById(int id) {
		ContactEntry task = new ContactEntry();
		Uri uri = BlacklistContract.CONTENT_URI;
		String filter = "_id=" + id;
		try {
			Cursor cur = context.getContentResolver().query(
	    			uri
	                , null	//可以不设定查询几个字段， 如果不设定, 则返回所有的字段
	                , filter
	                , null
	                , "name DESC");// 查询的结果如何排序
	        
			if (cur == null) {
	        	Log.i("VON", "getPrivacySmsList failed.");
	        	return null;
	        } else {
	        	if (cur.moveToFirst()) {
	            	int idCol = cur.getColumnIndex("_id");
	        		int nameCol = cur.getColumnIndex("name");
					int number1Col = cur.getColumnIndex("number1");        
					int number2Col = cur.getColumnIndex("number2");
					int number3Col = cur.getColumnIndex("number3");
					
	            	// If the filter matched several rows, each pass overwrites the same task, so
	            	// the last row in name-descending order is the one returned.
	            	do {
	            		task.id = cur.getInt(idCol);
			        	task.name = cur.getString(nameCol);
			        	task.numbers[0] = cur.getString(number1Col);
			        	task.numbers[1] = cur.getString(number2Col);
			        	task.numbers[2] = cur.getString(number3Col);
			        	task.usedFlag = cur.getInt(cur.getColumnIndex("usedflag"));
			        	task.source = 3;
	    			} while (cur.moveToNext());
	            }
			}
	        cur.close();
	    } catch (SQLiteException ex) {
	    	Log.i("VON", ex.getMessage());
	        return null;
	    }
	    return task;
	}
	
	//根据ID从白名单表中读取记录
	public final ContactEntry getPrivacyEntryById(int id) {
		ContactEntry task = new ContactEntry();
		Uri uri = WhitelistContract.CONTENT_URI;
		String filter = "_id=" + id;
		try {
			Cursor cur = context.getContentResolver().query(
	    			uri
	                , null	//可以不设定查询几个字段， 如果不设定, 则返回所有的字段
	                , filter
	                , null
	                , "name DESC");// 查询的结果如何排序
	        
			if (cur == null) {
	        	Log.i("VON", "getPrivacySmsList failed.");
	        	return null;
	        } else {
	        	if (cur.moveToFirst()) {
	            	int idCol = cur.getColumnIndex("_id");
	        		int nameCol = cur.getColumnIndex("name");
					int number1Col = cur.getColumnIndex("number1");        
					int number2Col = cur.getColumnIndex("number2");
					int number3Col = cur.getColumnIndex("number3");
					
	            	do {
	            		task.id = cur.getInt(idCol);
			        	task.name = cur.getString(nameCol);
			        	task.numbers[0] = cur.getString(number1Col);
			        	task.numbers[1] = cur.getString(number2Col);
			        	task.numbers[2] = cur.getString(number3Col);
			        	task.usedFlag = cur.getInt(cur.getColumnIndex("usedflag"));
			        	task.source = 4;
	    			} while (cur.moveToNext());
	            }
			}
	        cur.close();
	    } catch (SQLiteException ex) {
	    	Log.i("VON", ex.getMessage());
	        return null;
	    }
	    return task;
	}
}
