/*
 * Backs up SMS messages, call records and contact lists as XML, then reads them back for
 * restoring. Each backup method serializes one or more record groups into a StringWriter, tags
 * every record with a label from SOURCE_LABELS, and passes most text fields through AesCipher
 * encrypt. It writes the document to the upload path with writeFile, hands it to ZipUtils.zipFile
 * and posts numbered progress steps to an optional Handler. Restoring takes two calls in order: an
 * unzip method deletes any old XML and extracts the zip into the download directory, then the
 * matching load method pull-parses that XML, decrypts the fields and keeps records by source and
 * flags. The label arrays are the only shared state and fix how stored integers map to XML text;
 * the delete methods clear the upload XML and zip for each kind.
 */
package com.galrovel.backup;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Xml;

import com.galrovel.model.CallLogEntry;
import com.galrovel.model.RuleSet;
import com.galrovel.model.SmsMessage2;
import com.galrovel.model.ContactEntry;
import com.galrovel.provider.PhoneDataAccess;
import com.galrovel.provider.PrivacyDataManager;
import com.galrovel.util.AesCipher;
import com.galrovel.util.SmsHelper;
import com.galrovel.util.ZipUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.zip.ZipException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * All working methods are static and share only the label arrays below.
 */
public final class BackupManager {

	/**
	 * Created lazily by getInstance on first call and returned to every later caller.
	 */
	private static BackupManager instance = null;

	// source codes used in the backups are the indexes into this array
	private static String[] SOURCE_LABELS = { "phone", "sim", "private", "blacklist", "whitelist" };
	/**
	 * Call types are written as CALL_TYPES[type], so the index stored on the record is the array
	 * position.
	 */
	private static String[] CALL_TYPES = { "missed", "received", "dialled" };
	/**
	 * Index 0 is written for type == 2 and index 1 for type == 3. The stored value is not the array
	 * index.
	 */
	private static String[] SMS_TYPES = { "inbox", "sent" };
	/**
	 * Index 0 is written for read == 0 and index 1 for read == 1, and loadSms maps the same texts
	 * back; any other read value is written as an empty read element.
	 */
	private static String[] READ_STATES = { "unread", "read" };

	/**
	 * Builds the instance the first time it is asked for, then hands back that same object.
	 */
	public static BackupManager getInstance() {
		if (instance == null) {
			instance = new BackupManager();
		}
		return instance;
	}

	/**
	 * Reads contacts.xml from the download path, normally after unzipContacts, and returns the
	 * ContactEntry records whose source passes the two flags, in a raw ArrayList. A parse or read
	 * error is logged and returns whatever records were completed before it.
	 */
	public static ArrayList loadContacts(boolean isLoadPrivateContacts, boolean isLoadPrivateList) {
		ArrayList<ContactEntry> contacts = new ArrayList<ContactEntry>();
		XmlPullParser parser = Xml.newPullParser();
		String fullPath = SmsHelper.getInstance().getDownloadPath("contacts.xml");
		File file = new File(fullPath);
		ContactEntry contact = null;
		if (file.exists()) {
			InputStream inStream = null;
			try {
				inStream = new FileInputStream(file);
				// Decoded as UTF-8, matching the startDocument encoding used by backupContacts.
				parser.setInput(inStream, "utf-8");
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						// Each contacts start tag opens a new record; its string fields begin as
						// "" so that elements backupContacts left out (an empty number, name or
						// reply) come back as empty strings rather than null.
						if ("contacts".equals(parser.getName())) {
							contact = new ContactEntry();
							contact.name = "";
							contact.replySms = "";
							contact.numbers[0] = "";
							contact.numbers[1] = "";
							contact.numbers[2] = "";
						} else {
							// Child tags are ignored while no record is open, so the root element
							// and the phonecontacts JSON block never touch a ContactEntry.
							if (contact != null) {
								if ("name".equals(parser.getName())) {
									try {
										// nextText returns the element's text and leaves the
										// parser on its end tag; a decrypt failure is printed and
										// the field keeps its empty default.
										contact.name = AesCipher.getInstance().decrypt(parser.nextText());
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else if ("mobile1".equals(parser.getName())) {
									try {
										contact.numbers[0] = AesCipher.getInstance().decrypt(parser.nextText());
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else if ("mobile2".equals(parser.getName())) {
									try {
										contact.numbers[1] = AesCipher.getInstance().decrypt(parser.nextText());
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else if ("mobile3".equals(parser.getName())) {
									try {
										contact.numbers[2] = AesCipher.getInstance().decrypt(parser.nextText());
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else if ("source".equals(parser.getName())) {
									// Maps the label back to its SOURCE_LABELS index, for example
									// "blacklist" becomes 3; text matching no label falls back to
									// 0.
									String sourceString = parser.nextText();
									if (sourceString.equals(SOURCE_LABELS[0])) {
										contact.source = 0;
									} else if (sourceString.equals(SOURCE_LABELS[1])) {
										contact.source = 1;
									} else if (sourceString.equals(SOURCE_LABELS[2])) {
										contact.source = 2;
									} else if (sourceString.equals(SOURCE_LABELS[3])) {
										contact.source = 3;
									} else if (sourceString.equals(SOURCE_LABELS[4])) {
										contact.source = 4;
									} else {
										contact.source = 0;
									}
								} else if ("useId".equals(parser.getName())) {
									// NumberFormatException is not among the caught types, so a
									// non-numeric value propagates to the caller after the finally
									// block closes the stream.
									contact.usedFlag = Integer.parseInt(parser.nextText());
								} else if ("dealMode".equals(parser.getName())) {
									// backupContacts writes dealMode only for private-list
									// entries; blacklist and whitelist records have no such
									// element and keep the ContactEntry default.
									contact.dealMode = Integer.parseInt(parser.nextText());
								} else if ("replySms".equals(parser.getName())) {
									try {
										contact.replySms = AesCipher.getInstance().decrypt(parser.nextText());
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						}
						break;
					case XmlPullParser.END_TAG:
						// A record is decided when its contacts end tag closes: source 2 is kept
						// only with isLoadPrivateContacts, 3 and 4 only with isLoadPrivateList,
						// and 0 or 1 are never added. Example: a whitelist entry (source 4) with
						// isLoadPrivateList false is dropped.
						if ("contacts".equals(parser.getName()) && contact != null) {
							if (contact.source != 0) {
								if (contact.source == 2) {
									if (isLoadPrivateContacts) {
										contacts.add(contact);
									}
								} else if (contact.source != 1) {
									if (contact.source == 3) {
										if (isLoadPrivateList) {
											contacts.add(contact);
										}
									} else if (contact.source == 4) {
										if (isLoadPrivateList) {
											contacts.add(contact);
										}
									}
								}
							}
							// Clearing the record sends any stray child tags after it into the
							// ignored branch.
							contact = null;
						}
						break;
					default:
						break;
					}
					// After a nextText call, next() moves past the child's end tag that nextText
					// stopped on, so only the record end tags reach the END_TAG case.
					eventType = parser.next();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Log.d("VON", "FileNotFoundException...");
			} catch (IOException e) {
				e.printStackTrace();
				Log.d("VON", "IOException...");
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				Log.d("VON", "XmlPullParserException...");
			} finally {
				// Runs on every path, including exceptions not caught here.
				closeStream(inStream);
			}
		} else {
			// An absent file is only logged; the caller gets an empty list and cannot tell it
			// apart from a backup with no matching contacts.
			Log.d("VON", "file is not exists");
		}
		return contacts;
	}

	/** Closes a file that was read or written; a failed close is only printed. */
	private static void closeStream(Closeable stream) {
		// null is skipped so callers can pass a stream whose opening threw.
		try {
			if (stream != null) {
				stream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns false if the file cannot be opened or written; the file is closed either way.
	 */
	private static boolean writeFile(String fullpath, String content) {
		FileOutputStream fout = null;
		try {
			// FileOutputStream creates the file or truncates an existing one, so earlier contents
			// never mix with the new XML.
			fout = new FileOutputStream(fullpath);
			// Uses the platform default charset, which on Android is UTF-8, the encoding the XML
			// declares and the loaders read.
			OutputStreamWriter writer = new OutputStreamWriter(fout);
			writer.write(content);
			// Flushing fout does not push the writer's buffered text; writer.close() encodes and
			// flushes it into fout and closes fout, so the later fout.close() has no further
			// effect.
			fout.flush();
			writer.close();
			fout.close();
		} catch (FileNotFoundException e) {
			// Opening failed, so there is no stream to close.
			return false;
		} catch (IOException e) {
			closeStream(fout);
			return false;
		}
		return true;
	}

	/**
	 * Builds sms.xml from the phone messages and/or the private messages, writes it to the upload
	 * path and zips it into sms.zip. Progress messages use what = msgID and a bundle with type 0
	 * and step 1 (phone section started), 2 (private section started), 3 (XML built) or 4 (file
	 * written). Returns false if serialization throws or if writing or zipping fails; with both
	 * flags false it still writes a document holding only the root element.
	 */
	public static boolean backupSms(boolean isBackupPhoneSms, boolean isBackupPrivList, Handler handler, int msgID) {
		XmlSerializer serializer = Xml.newSerializer();
		// The whole document is built in memory before any file is touched, so an exception during
		// serialization returns false and leaves files from an earlier run in place.
		StringWriter writer = new StringWriter();
		// Formats in the default time zone; loadSms parses with the same pattern, so a time
		// round-trips to the same second only when both run under the same zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			serializer.setOutput(writer);
			serializer.startDocument("utf-8", null);
			serializer.startTag("", "backup_sms");
			ArrayList<SmsMessage2> sms = new ArrayList<SmsMessage2>();
			if (isBackupPhoneSms) {
				if (handler != null) {
					// Each progress message carries its own Bundle with "type" 0 and the current
					// step number.
					Message msg = new Message();
					msg.what = msgID;
					Bundle bundle = new Bundle();
					bundle.putInt("type", 0);
					bundle.putInt("step", 1);
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
				// Phone messages come from PrivacySmsStore.getAllSms and are all tagged
				// SOURCE_LABELS[0], "phone".
				sms = PrivacySmsStore.getInstance().getAllSms();
				int size = sms.size();
				for (int i = 0; i < size; i++) {
					SmsMessage2 message = sms.get(i);
					serializer.startTag("", "sms");
					// Null or empty address, name and body are left out; loadSms starts those
					// fields at "" so they come back empty.
					if (message.address != null && message.address.length() > 0) {
						serializer.startTag("", "mobile");
						serializer.text(AesCipher.getInstance().encrypt(message.address));
						serializer.endTag("", "mobile");
					}
					if (message.name != null && message.name.length() > 0) {
						serializer.startTag("", "name");
						serializer.text(AesCipher.getInstance().encrypt(message.name));
						serializer.endTag("", "name");
					}
					serializer.startTag("", "type");
					// Only type values 2 and 3 have a label. Any other value writes an empty <type>,
					// and loadSms then leaves type at its default.
					if (message.type == 2) {
						serializer.text(SMS_TYPES[0]);
					} else if (message.type == 3) {
						serializer.text(SMS_TYPES[1]);
					}
					serializer.endTag("", "type");
					serializer.startTag("", "read");
					if (message.read == 0) {
						serializer.text(READ_STATES[0]);
					} else if (message.read == 1) {
						serializer.text(READ_STATES[1]);
					}
					serializer.endTag("", "read");
					serializer.startTag("", "time");
					// A null date makes format throw, which the outer catch turns into a false
					// return with nothing written.
					serializer.text(sdf.format(message.date));
					serializer.endTag("", "time");
					if (message.body != null && message.body.length() > 0) {
						serializer.startTag("", "content");
						serializer.text(AesCipher.getInstance().encrypt(message.body));
						serializer.endTag("", "content");
					}
					serializer.startTag("", "source");
					serializer.text(SOURCE_LABELS[0]);
					serializer.endTag("", "source");
					serializer.endTag("", "sms");
				}
			}
			sms.clear();
			if (isBackupPrivList) {
				if (handler != null) {
					Message msg = new Message();
					msg.what = msgID;
					Bundle bundle = new Bundle();
					bundle.putInt("type", 0);
					bundle.putInt("step", 2);
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
				// Private messages come from getPrivacySmsList and are tagged "private" (source
				// 2), the only source besides 0 that loadSms keeps.
				sms = PrivacySmsStore.getInstance().getPrivacySmsList();
				int size = sms.size();
				for (int i = 0; i < size; i++) {
					SmsMessage2 message = sms.get(i);
					serializer.startTag("", "sms");
					if (message.address != null && message.address.length() > 0) {
						serializer.startTag("", "mobile");
						serializer.text(AesCipher.getInstance().encrypt(message.address));
						serializer.endTag("", "mobile");
					}
					if (message.name != null && message.name.length() > 0) {
						serializer.startTag("", "name");
						serializer.text(AesCipher.getInstance().encrypt(message.name));
						serializer.endTag("", "name");
					}
					serializer.startTag("", "type");
					if (message.type == 2) {
						serializer.text(SMS_TYPES[0]);
					} else if (message.type == 3) {
						serializer.text(SMS_TYPES[1]);
					}
					serializer.endTag("", "type");
					serializer.startTag("", "read");
					if (message.read == 0) {
						serializer.text(READ_STATES[0]);
					} else if (message.read == 1) {
						serializer.text(READ_STATES[1]);
					}
					serializer.endTag("", "read");
					serializer.startTag("", "time");
					serializer.text(sdf.format(message.date));
					serializer.endTag("", "time");
					if (message.body != null && message.body.length() > 0) {
						serializer.startTag("", "content");
						serializer.text(AesCipher.getInstance().encrypt(message.body));
						serializer.endTag("", "content");
					}
					serializer.startTag("", "source");
					serializer.text(SOURCE_LABELS[2]);
					serializer.endTag("", "source");
					serializer.endTag("", "sms");
				}
			}
			// Closing the root only after both optional sections keeps one well-formed document
			// whatever the flags.
			serializer.endTag("", "backup_sms");
			serializer.endDocument();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		// Step 3: the XML string is complete.
		if (handler != null) {
			Message msg = new Message();
			msg.what = msgID;
			Bundle bundle = new Bundle();
			bundle.putInt("type", 0);
			bundle.putInt("step", 3);
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
		String content = writer.toString();
		String filePath = SmsHelper.getInstance().getUploadPath("sms.xml");
		String zipPath = SmsHelper.getInstance().getUploadPath("sms.zip");
		// Whichever branch runs, writeFile then opens the path itself; an IOException while
		// preparing either path is only printed and the method goes on.
		File file = new File(filePath);
		File zip = new File(zipPath);
		try {
			if (!file.exists()) {
				file.createNewFile();
			} else {
				file.delete();
			}
			if (!zip.exists()) {
				zip.createNewFile();
			} else {
				zip.delete();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A failed write stops here, before step 4 and before any zip is made.
		if (!writeFile(filePath, content)) {
			return false;
		}
		// Step 4: sms.xml is on disk; no message marks the end of zipping.
		if (handler != null) {
			Message msg = new Message();
			msg.what = msgID;
			Bundle bundle = new Bundle();
			bundle.putInt("type", 0);
			bundle.putInt("step", 4);
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
		try {
			// After serialization, only a failed write or zip makes the method return false.
			ZipUtils.zipFile(file, zip);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Builds contacts.xml with up to three sections and zips it into contacts.zip in the upload
	 * path. Progress messages always use what = 0, with steps 1 (phone contacts), 2 (private
	 * list), 3 (black and privacy lists), 4 (XML built) and 5 (file written). Returns false on a
	 * serialization exception, a failed write or a failed zip.
	 */
	public static boolean backupContacts(boolean isBackupContacts, boolean isBackupPrivList, boolean isBackupPrivGroup, Handler handler) {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			serializer.startDocument("utf-8", null);
			serializer.startTag("", "backup_contacts");
			ArrayList<ContactEntry> contacts = new ArrayList<ContactEntry>();
			if (isBackupContacts) {
				if (handler != null) {
					Message msg = new Message();
					msg.what = 0;
					Bundle bundle = new Bundle();
					bundle.putInt("type", 0);
					bundle.putInt("step", 1);
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
				// Phone contacts are not written record by record: PhoneDataAccess.getAllContacts
				// feeds ContactBackup.buildContactsJson, and its string form becomes the escaped
				// text of one phonecontacts element, which loadPhoneContacts reads back whole.
				serializer.startTag("", "phonecontacts");
				ArrayList<RuleSet> phoneContacts = PhoneDataAccess.getInstance().getAllContacts();
				serializer.text(ContactBackup.getInstance().buildContactsJson(phoneContacts, null).toString());
				serializer.endTag("", "phonecontacts");
			}
			if (isBackupPrivList) {
				if (handler != null) {
					Message msg = new Message();
					msg.what = 0;
					Bundle bundle = new Bundle();
					bundle.putInt("type", 0);
					bundle.putInt("step", 2);
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
				// Private-list entries get the fullest record: up to three numbers, source
				// "private", name, useId, dealMode and replySms; loadContacts keeps them when
				// isLoadPrivateContacts is set.
				contacts = PrivacyStore.getInstance().loadAll();
				int size = contacts.size();
				for (int i = 0; i < size; i++) {
					ContactEntry contact = contacts.get(i);
					serializer.startTag("", "contacts");
					// Each number slot is written only when non-empty and its tag names the slot,
					// so a contact with only numbers[1] set still reads back into numbers[1].
					if (contact.numbers[0] != null && contact.numbers[0].length() > 0) {
						serializer.startTag("", "mobile1");
						serializer.text(AesCipher.getInstance().encrypt(contact.numbers[0]));
						serializer.endTag("", "mobile1");
					}
					if (contact.numbers[1] != null && contact.numbers[1].length() > 0) {
						serializer.startTag("", "mobile2");
						serializer.text(AesCipher.getInstance().encrypt(contact.numbers[1]));
						serializer.endTag("", "mobile2");
					}
					if (contact.numbers[2] != null && contact.numbers[2].length() > 0) {
						serializer.startTag("", "mobile3");
						serializer.text(AesCipher.getInstance().encrypt(contact.numbers[2]));
						serializer.endTag("", "mobile3");
					}
					serializer.startTag("", "source");
					serializer.text(SOURCE_LABELS[2]);
					serializer.endTag("", "source");
					if (contact.name != null && contact.name.length() > 0) {
						serializer.startTag("", "name");
						serializer.text(AesCipher.getInstance().encrypt(contact.name));
						serializer.endTag("", "name");
					}
					serializer.startTag("", "useId");
					// useId and dealMode are always written as decimal text, which loadContacts
					// turns back with Integer.parseInt.
					serializer.text(String.valueOf(contact.usedFlag));
					serializer.endTag("", "useId");
					serializer.startTag("", "dealMode");
					serializer.text(String.valueOf(contact.dealMode));
					serializer.endTag("", "dealMode");
					if (contact.replySms != null && contact.replySms.length() > 0) {
						serializer.startTag("", "replySms");
						serializer.text(AesCipher.getInstance().encrypt(contact.replySms));
						serializer.endTag("", "replySms");
					}
					serializer.endTag("", "contacts");
				}
			}
			// One flag covers two lists: the black list tagged "blacklist" (3) and the privacy
			// list tagged "whitelist" (4); these records carry numbers, name and useId only.
			if (isBackupPrivGroup) {
				if (handler != null) {
					Message msg = new Message();
					msg.what = 0;
					Bundle bundle = new Bundle();
					bundle.putInt("type", 0);
					bundle.putInt("step", 3);
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
				contacts = PrivacyDataManager.getInstance().getBlackList();
				int size = contacts.size();
				for (int i = 0; i < size; i++) {
					ContactEntry contact = contacts.get(i);
					serializer.startTag("", "contacts");
					if (contact.numbers[0] != null && contact.numbers[0].length() > 0) {
						serializer.startTag("", "mobile1");
						serializer.text(AesCipher.getInstance().encrypt(contact.numbers[0]));
						serializer.endTag("", "mobile1");
					}
					if (contact.numbers[1] != null && contact.numbers[1].length() > 0) {
						serializer.startTag("", "mobile2");
						serializer.text(AesCipher.getInstance().encrypt(contact.numbers[1]));
						serializer.endTag("", "mobile2");
					}
					if (contact.numbers[2] != null && contact.numbers[2].length() > 0) {
						serializer.startTag("", "mobile3");
						serializer.text(AesCipher.getInstance().encrypt(contact.numbers[2]));
						serializer.endTag("", "mobile3");
					}
					serializer.startTag("", "source");
					serializer.text(SOURCE_LABELS[3]);
					serializer.endTag("", "source");
					if (contact.name != null && contact.name.length() > 0) {
						serializer.startTag("", "name");
						serializer.text(AesCipher.getInstance().encrypt(contact.name));
						serializer.endTag("", "name");
					}
					serializer.startTag("", "useId");
					serializer.text(String.valueOf(contact.usedFlag));
					serializer.endTag("", "useId");
					serializer.endTag("", "contacts");
				}
				contacts = PrivacyDataManager.getInstance().getPrivacyList();
				size = contacts.size();
				for (int i = 0; i < size; i++) {
					ContactEntry contact = contacts.get(i);
					serializer.startTag("", "contacts");
					if (contact.numbers[0] != null && contact.numbers[0].length() > 0) {
						serializer.startTag("", "mobile1");
						serializer.text(AesCipher.getInstance().encrypt(contact.numbers[0]));
						serializer.endTag("", "mobile1");
					}
					if (contact.numbers[1] != null && contact.numbers[1].length() > 0) {
						serializer.startTag("", "mobile2");
						serializer.text(AesCipher.getInstance().encrypt(contact.numbers[1]));
						serializer.endTag("", "mobile2");
					}
					if (contact.numbers[2] != null && contact.numbers[2].length() > 0) {
						serializer.startTag("", "mobile3");
						serializer.text(AesCipher.getInstance().encrypt(contact.numbers[2]));
						serializer.endTag("", "mobile3");
					}
					serializer.startTag("", "source");
					serializer.text(SOURCE_LABELS[4]);
					serializer.endTag("", "source");
					if (contact.name != null && contact.name.length() > 0) {
						serializer.startTag("", "name");
						serializer.text(AesCipher.getInstance().encrypt(contact.name));
						serializer.endTag("", "name");
					}
					serializer.startTag("", "useId");
					serializer.text(String.valueOf(contact.usedFlag));
					serializer.endTag("", "useId");
					serializer.endTag("", "contacts");
				}
			}
			serializer.endTag("", "backup_contacts");
			serializer.endDocument();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		// Step 4: XML complete; step 5 follows only after writeFile succeeds.
		if (handler != null) {
			Message msg = new Message();
			msg.what = 0;
			Bundle bundle = new Bundle();
			bundle.putInt("type", 0);
			bundle.putInt("step", 4);
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
		String content = writer.toString();
		String filePath = SmsHelper.getInstance().getUploadPath("contacts.xml");
		String zipPath = SmsHelper.getInstance().getUploadPath("contacts.zip");
		File file = new File(filePath);
		File zip = new File(zipPath);
		// As in backupSms, an IOException while preparing the paths is printed and ignored, and
		// writeFile decides success.
		try {
			if (!file.exists()) {
				file.createNewFile();
			} else {
				file.delete();
			}
			if (!zip.exists()) {
				zip.createNewFile();
			} else {
				zip.delete();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (!writeFile(filePath, content)) {
			return false;
		}
		if (handler != null) {
			Message msg = new Message();
			msg.what = 0;
			Bundle bundle = new Bundle();
			bundle.putInt("type", 0);
			bundle.putInt("step", 5);
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
		try {
			// On IOException the method returns false, and the written contacts.xml stays in the
			// upload path until deleteContactFiles removes it.
			ZipUtils.zipFile(file, zip);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Reads sms.xml from the download path, normally after unzipSms, and returns SmsMessage2
	 * records: source 0 when isLoadPhoneMessage is set and source 2 when isLoadPrivMessage is set.
	 * Records labelled "sim" (1) are parsed but never added. A missing file returns an empty list;
	 * a parse or read error returns the records completed before it.
	 */
	public static ArrayList loadSms(boolean isLoadPhoneMessage, boolean isLoadPrivMessage) {
		ArrayList<SmsMessage2> messages = new ArrayList<SmsMessage2>();
		// Created per call; SimpleDateFormat is not thread-safe, so a shared instance would need
		// synchronization.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		XmlPullParser parser = Xml.newPullParser();
		String fullPath = SmsHelper.getInstance().getDownloadPath("sms.xml");
		File file = new File(fullPath);
		SmsMessage2 sms = null;
		if (file.exists()) {
			InputStream inStream = null;
			try {
				inStream = new FileInputStream(file);
				parser.setInput(inStream, "utf-8");
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						// Each sms start tag opens a record with name, address and body set to "",
						// the values for elements backupSms omits when empty.
						if ("sms".equals(parser.getName())) {
							sms = new SmsMessage2();
							sms.name = "";
							sms.address = "";
							sms.body = "";
						} else {
							if (sms != null) {
								if ("mobile".equals(parser.getName())) {
									try {
										sms.address = AesCipher.getInstance().decrypt(parser.nextText());
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else if ("content".equals(parser.getName())) {
									try {
										sms.body = AesCipher.getInstance().decrypt(parser.nextText());
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else if ("source".equals(parser.getName())) {
									// Unknown text becomes 0 and is treated as a phone message; a
									// missing source element leaves the SmsMessage2 default.
									String sourceString = parser.nextText();
									if (sourceString.equals(SOURCE_LABELS[0])) {
										sms.source = 0;
									} else if (sourceString.equals(SOURCE_LABELS[1])) {
										sms.source = 1;
									} else if (sourceString.equals(SOURCE_LABELS[2])) {
										sms.source = 2;
									} else {
										sms.source = 0;
									}
								} else if ("time".equals(parser.getName())) {
									try {
										// If the text does not match yyyy-MM-dd HH:mm:ss, the
										// record gets the current time instead of being dropped.
										sms.date = sdf.parse(parser.nextText());
									} catch (ParseException e) {
										e.printStackTrace();
										sms.date =new java.util.Date(System.currentTimeMillis());
									}
								} else if ("type".equals(parser.getName())) {
									// A type that matches neither label leaves type unchanged.
									String typeString = parser.nextText();
									if (typeString.equals(SMS_TYPES[0])) {
										sms.type = 2;
									} else if (typeString.equals(SMS_TYPES[1])) {
										sms.type = 3;
									}
								} else if ("read".equals(parser.getName())) {
									// An empty read element, written for read values other than 0
									// and 1, matches neither label and leaves read unchanged.
									String readState = parser.nextText();
									if (readState.equals(READ_STATES[0])) {
										sms.read = 0;
									} else if (readState.equals(READ_STATES[1])) {
										sms.read = 1;
									}
								} else if ("name".equals(parser.getName())) {
									try {
										sms.name = AesCipher.getInstance().decrypt(parser.nextText());
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						}
						break;
					case XmlPullParser.END_TAG:
						// Filtering happens when the sms element closes. Example: a message tagged
						// "private" with isLoadPrivMessage false is parsed fully and then
						// discarded.
						if ("sms".equals(parser.getName()) && sms != null) {
							if (sms.source == 0) {
								if (isLoadPhoneMessage) {
									messages.add(sms);
								}
							} else if (sms.source == 2) {
								if (isLoadPrivMessage) {
									messages.add(sms);
								}
							}
							sms = null;
						}
						break;
					default:
						break;
					}
					// next() steps past the end tag where nextText stopped, so child end tags
					// never reach the END_TAG case.
					eventType = parser.next();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Log.d("VON", "FileNotFoundException...");
			} catch (IOException e) {
				e.printStackTrace();
				Log.d("VON", "IOException...");
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				Log.d("VON", "XmlPullParserException...");
			} finally {
				// Runs on every path, including exceptions not caught here.
				closeStream(inStream);
			}
		} else {
			Log.d("VON", "file is not exists");
		}
		return messages;
	}

	/**
	 * Extracts contacts.zip from the download path into the download directory, preparing
	 * contacts.xml for loadContacts and loadPhoneContacts. Returns false when the zip is absent or
	 * extraction throws.
	 */
	public static boolean unzipContacts() {
		boolean res = true;
		String downloadPath = SmsHelper.getInstance().getDownloadDir();
		String fullPath = SmsHelper.getInstance().getDownloadPath("contacts.zip");
		String filePath = SmsHelper.getInstance().getDownloadPath("contacts.xml");
		File zipFile = new File(fullPath);
		File file = new File(filePath);
		try {
			// Removing the old XML first means that if extraction fails or the zip holds no
			// contacts.xml, the load methods find no file and return empty lists rather than stale
			// data.
			if (file.exists()) {
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (zipFile.exists()) {
			try {
				ZipUtils.unzipFile(zipFile, downloadPath);
			} catch (ZipException e) {
				e.printStackTrace();
				res = false;
			} catch (IOException e) {
				e.printStackTrace();
				res = false;
			}
		} else {
			res = false;
		}
		return res;
	}

	/**
	 * Builds call.xml from the system call log and/or the private call log, writes it to the
	 * upload path and zips it into call.zip. Progress messages use what = msgID with step 1 or 2
	 * as each section starts, 3 when the XML is built and 4 once the file is written. Returns
	 * false if serialization throws, including the out-of-range type case below, or if writing or
	 * zipping fails.
	 */
	public static boolean backupCall(boolean isBackupCall, boolean isBackupPrivCall, Handler handler, int msgID) {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			serializer.setOutput(writer);
			serializer.startDocument("utf-8", null);
			serializer.startTag("", "backup_call");
			ArrayList<CallLogEntry> calls = new ArrayList<CallLogEntry>();
			if (isBackupCall) {
				if (handler != null) {
					Message msg = new Message();
					msg.what = msgID;
					Bundle bundle = new Bundle();
					bundle.putInt("type", 0);
					bundle.putInt("step", 1);
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
				// System calls come from CallLogManager.getSystemCalls and are tagged "phone" (0).
				calls = CallLogManager.getInstance().getSystemCalls();
				int size = calls.size();
				for (int i = 0; i < size; i++) {
					CallLogEntry call = calls.get(i);
					serializer.startTag("", "call");
					if (call.number != null && call.number.length() > 0) {
						serializer.startTag("", "mobile");
						serializer.text(AesCipher.getInstance().encrypt(call.number));
						serializer.endTag("", "mobile");
					}
					serializer.startTag("", "type");
					// Indexes CALL_TYPES directly, so call.type must be 0..2. Any other value throws
					// ArrayIndexOutOfBoundsException, the catch below turns it into false, and no
					// file is written for the whole backup.
					serializer.text(CALL_TYPES[call.type]);
					serializer.endTag("", "type");
					serializer.startTag("", "time");
					serializer.text(sdf.format(call.date));
					serializer.endTag("", "time");
					// The label goes in a keep element, which loadCalls reads back into label;
					// empty labels are left out.
					if (call.label != null && call.label.length() > 0) {
						serializer.startTag("", "keep");
						serializer.text(AesCipher.getInstance().encrypt(call.label));
						serializer.endTag("", "keep");
					}
					serializer.startTag("", "source");
					serializer.text(SOURCE_LABELS[0]);
					serializer.endTag("", "source");
					if (call.name != null && call.name.length() > 0) {
						serializer.startTag("", "name");
						serializer.text(AesCipher.getInstance().encrypt(call.name));
						serializer.endTag("", "name");
					}
					serializer.endTag("", "call");
				}
			}
			calls.clear();
			if (isBackupPrivCall) {
				if (handler != null) {
					Message msg = new Message();
					msg.what = msgID;
					Bundle bundle = new Bundle();
					bundle.putInt("type", 0);
					bundle.putInt("step", 2);
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
				// Private calls come from getPrivacyCalls and are tagged "private" (2).
				calls = CallLogManager.getInstance().getPrivacyCalls();
				int size = calls.size();
				for (int i = 0; i < size; i++) {
					CallLogEntry call = calls.get(i);
					serializer.startTag("", "call");
					if (call.number != null && call.number.length() > 0) {
						serializer.startTag("", "mobile");
						serializer.text(AesCipher.getInstance().encrypt(call.number));
						serializer.endTag("", "mobile");
					}
					serializer.startTag("", "type");
					// Same CALL_TYPES lookup as in the phone section, with the same 0..2 range.
					serializer.text(CALL_TYPES[call.type]);
					serializer.endTag("", "type");
					serializer.startTag("", "time");
					serializer.text(sdf.format(call.date));
					serializer.endTag("", "time");
					if (call.label != null && call.label.length() > 0) {
						serializer.startTag("", "keep");
						serializer.text(AesCipher.getInstance().encrypt(call.label));
						serializer.endTag("", "keep");
					}
					serializer.startTag("", "source");
					serializer.text(SOURCE_LABELS[2]);
					serializer.endTag("", "source");
					if (call.name != null && call.name.length() > 0) {
						serializer.startTag("", "name");
						serializer.text(AesCipher.getInstance().encrypt(call.name));
						serializer.endTag("", "name");
					}
					serializer.endTag("", "call");
				}
			}
			serializer.endTag("", "backup_call");
			serializer.endDocument();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		// Step 3: XML complete.
		if (handler != null) {
			Message msg = new Message();
			msg.what = msgID;
			Bundle bundle = new Bundle();
			bundle.putInt("type", 0);
			bundle.putInt("step", 3);
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
		String content = writer.toString();
		String fullPath = SmsHelper.getInstance().getUploadPath("call.xml");
		String zipPath = SmsHelper.getInstance().getUploadPath("call.zip");
		File file = new File(fullPath);
		File zip = new File(zipPath);
		try {
			if (!file.exists()) {
				file.createNewFile();
			} else {
				file.delete();
			}
			if (!zip.exists()) {
				zip.createNewFile();
			} else {
				zip.delete();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A failed write returns before step 4 and before zipping.
		if (!writeFile(fullPath, content)) {
			return false;
		}
		if (handler != null) {
			Message msg = new Message();
			msg.what = msgID;
			Bundle bundle = new Bundle();
			bundle.putInt("type", 0);
			bundle.putInt("step", 4);
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
		try {
			// On IOException the method returns false, and call.xml stays in the upload path until
			// deleteCallFiles removes it.
			ZipUtils.zipFile(file, zip);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/* load the phone contacts section of the downloaded contacts backup */
	public static ArrayList loadPhoneContacts() {
		// Returned unchanged, as an empty raw list, when the file is missing, has no phonecontacts
		// element, or fails to parse before reaching it.
		ArrayList list = new ArrayList();
		XmlPullParser parser = Xml.newPullParser();
		String fullPath = SmsHelper.getInstance().getDownloadPath("contacts.xml");
		File file = new File(fullPath);
		// Stays "" unless a phonecontacts element has been read.
		String contactsJson = "";
		if (file.exists()) {
			InputStream inStream = null;
			try {
				inStream = new FileInputStream(file);
				parser.setInput(inStream, "utf-8");
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						if ("phonecontacts".equals(parser.getName())) {
							// The JSON string written by backupContacts, read in one piece. nextText stops
							// on the end tag, which the next() below passes over, so it is parsed here.
							contactsJson = parser.nextText();
							list = ContactBackup.getInstance().parseContactsJson(contactsJson);
						}
						break;
					case XmlPullParser.END_TAG:
						if ("phonecontacts".equals(parser.getName())) {
							list = ContactBackup.getInstance().parseContactsJson(contactsJson);
						}
						break;
					default:
						break;
					}
					eventType = parser.next();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Log.d("VON", "FileNotFoundException...");
			} catch (IOException e) {
				e.printStackTrace();
				Log.d("VON", "IOException...");
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				Log.d("VON", "XmlPullParserException...");
			} finally {
				closeStream(inStream);
			}
		} else {
			Log.d("VON", "file is not exists");
		}
		return list;
	}

	/**
	 * Reads call.xml from the download path, normally after unzipCalls, and returns CallLogEntry
	 * records with source 0 when isLoadPhoneLog is set and source 2 when isLoadPrivLog is set.
	 * Records labelled "sim" are dropped. A missing file returns an empty list, and an error
	 * mid-file returns the calls finished before it.
	 */
	public static ArrayList loadCalls(boolean isLoadPhoneLog, boolean isLoadPrivLog) {
		ArrayList<CallLogEntry> calls = new ArrayList<CallLogEntry>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		XmlPullParser parser = Xml.newPullParser();
		String fullPath = SmsHelper.getInstance().getDownloadPath("call.xml");
		File file = new File(fullPath);
		CallLogEntry call = null;
		if (file.exists()) {
			InputStream inStream = null;
			try {
				inStream = new FileInputStream(file);
				parser.setInput(inStream, "utf-8");
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						// Each call start tag opens a record with name, label and number set to
						// "", matching the elements backupCall omits when empty.
						if ("call".equals(parser.getName())) {
							call = new CallLogEntry();
							call.name = "";
							call.label = "";
							call.number = "";
						} else {
							if (call != null) {
								if ("name".equals(parser.getName())) {
									try {
										call.name = AesCipher.getInstance().decrypt(parser.nextText());
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else if ("mobile".equals(parser.getName())) {
									try {
										call.number = AesCipher.getInstance().decrypt(parser.nextText());
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else if ("time".equals(parser.getName())) {
									try {
										call.date = sdf.parse(parser.nextText());
									} catch (ParseException e) {
										e.printStackTrace();
										// Unparseable time text falls back to the current time
										// rather than dropping the call.
										call.date = new Date(System.currentTimeMillis());
									}
								} else if ("keep".equals(parser.getName())) {
									try {
										call.label = AesCipher.getInstance().decrypt(parser.nextText());
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else if ("source".equals(parser.getName())) {
									String sourceString = parser.nextText();
									if (sourceString.equals(SOURCE_LABELS[0])) {
										call.source = 0;
									} else if (sourceString.equals(SOURCE_LABELS[1])) {
										call.source = 1;
									} else if (sourceString.equals(SOURCE_LABELS[2])) {
										call.source = 2;
									} else {
										call.source = 0;
									}
								} else if ("type".equals(parser.getName())) {
									// call types are the indexes into CALL_TYPES
									String typeString = parser.nextText();
									// The labels are distinct, so the order of checks does not
									// change the result, and text matching none, including an
									// empty element, becomes 0, "missed". Example: "dialled" gives
									// 2, the index backupCall read it from.
									if (typeString.equals(CALL_TYPES[2])) {
										call.type = 2;
									} else if (typeString.equals(CALL_TYPES[0])) {
										call.type = 0;
									} else if (typeString.equals(CALL_TYPES[1])) {
										call.type = 1;
									} else {
										call.type = 0;
									}
								}
							}
						}
						break;
					case XmlPullParser.END_TAG:
						// Kept or dropped when the call element closes; a record whose source is
						// neither 0 nor 2 is discarded whatever the flags.
						if ("call".equals(parser.getName()) && call != null) {
							if (call.source == 0) {
								if (isLoadPhoneLog) {
									calls.add(call);
								}
							} else if (call.source == 2) {
								if (isLoadPrivLog) {
									calls.add(call);
								}
							}
							call = null;
						}
						break;
					default:
						break;
					}
					eventType = parser.next();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Log.d("VON", "FileNotFoundException...");
			} catch (IOException e) {
				e.printStackTrace();
				Log.d("VON", "IOException...");
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				Log.d("VON", "XmlPullParserException...");
			} finally {
				closeStream(inStream);
			}
		} else {
			Log.d("VON", "file is not exists...");
		}
		return calls;
	}

	/**
	 * Same steps as unzipContacts for sms.zip: remove any old sms.xml from the download path, then
	 * extract into the download directory. Returns false when the zip is missing or extraction
	 * throws, and loadSms then finds no file.
	 */
	public static boolean unzipSms() {
		boolean res = true;
		String downloadPath = SmsHelper.getInstance().getDownloadDir();
		String fullPath = SmsHelper.getInstance().getDownloadPath("sms.zip");
		File zipFile = new File(fullPath);
		String filePath = SmsHelper.getInstance().getDownloadPath("sms.xml");
		File file = new File(filePath);
		try {
			if (file.exists()) {
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (zipFile.exists()) {
			try {
				ZipUtils.unzipFile(zipFile, downloadPath);
			} catch (ZipException e) {
				e.printStackTrace();
				res = false;
			} catch (IOException e) {
				e.printStackTrace();
				res = false;
			}
		} else {
			res = false;
		}
		return res;
	}

	/**
	 * Same steps as unzipSms for call.zip and call.xml, preparing the file loadCalls reads.
	 */
	public static boolean unzipCalls() {
		boolean res = true;
		String downloadPath = SmsHelper.getInstance().getDownloadDir();
		String fullPath = SmsHelper.getInstance().getDownloadPath("call.zip");
		File zipFile = new File(fullPath);
		String filePath = SmsHelper.getInstance().getDownloadPath("call.xml");
		File file = new File(filePath);
		try {
			if (file.exists()) {
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (zipFile.exists()) {
			try {
				ZipUtils.unzipFile(zipFile, downloadPath);
			} catch (ZipException e) {
				e.printStackTrace();
				res = false;
			} catch (IOException e) {
				e.printStackTrace();
				res = false;
			}
		} else {
			res = false;
		}
		return res;
	}

	/**
	 * Removes contacts.xml and contacts.zip from the upload path. Returns true when each file is
	 * either absent or deleted; if deleting the XML fails, the && stops before the zip is tried
	 * and the result is false.
	 */
	public static boolean deleteContactFiles() {
		boolean res = false;
		String fullPath = SmsHelper.getInstance().getUploadPath("contacts.xml");
		String zipPath = SmsHelper.getInstance().getUploadPath("contacts.zip");
		File file = new File(fullPath);
		File zip = new File(zipPath);
		try {
			if ((!file.exists() || file.delete()) && (!zip.exists() || zip.delete())) {
				res = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Same rule as deleteContactFiles for sms.xml and sms.zip: each must be absent or deleted for
	 * a true result.
	 */
	public static boolean deleteSmsFiles() {
		boolean res = false;
		String fullPath = SmsHelper.getInstance().getUploadPath("sms.xml");
		String zipPath = SmsHelper.getInstance().getUploadPath("sms.zip");
		File file = new File(fullPath);
		File zip = new File(zipPath);
		try {
			if ((!file.exists() || file.delete()) && (!zip.exists() || zip.delete())) {
				res = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Same rule for call.xml and call.zip; a failed XML delete leaves the zip untouched.
	 */
	public static boolean deleteCallFiles() {
		boolean res = false;
		String fullPath = SmsHelper.getInstance().getUploadPath("call.xml");
		String zipPath = SmsHelper.getInstance().getUploadPath("call.zip");
		File file = new File(fullPath);
		File zip = new File(zipPath);
		try {
			if ((!file.exists() || file.delete()) && (!zip.exists() || zip.delete())) {
				res = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}
}
