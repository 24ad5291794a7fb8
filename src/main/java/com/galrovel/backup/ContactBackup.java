package com.galrovel.backup;

import android.os.Handler;

import com.galrovel.model.Organization;
import com.galrovel.model.Profile;
import com.galrovel.model.RuleSet;
import com.galrovel.provider.PhoneDataAccess;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The phone's contacts in a backup: each RuleSet, as ContactSyncManager reads and writes it, becomes
 * one JSON object. Phones (keys 101-120), e-mails (201-204) and IM accounts (300-308) are lists of
 * text under their key; organizations (401, 402) are [company, title] pairs; postal addresses
 * (501-503) are [street, city, region, postcode]; nicknames, notes and websites are plain lists.
 */
public final class ContactBackup {
	private static ContactBackup instance = null;

	public static ContactBackup getInstance() {
		if (instance == null)
			instance = new ContactBackup();
		return instance;
	}

	/**
	 * Appends one object per contact to into, or to a new array when into is null.
	 */
	public final JSONArray buildContactsJson(ArrayList<RuleSet> contacts, JSONArray into) {
		JSONArray array = into == null ? new JSONArray() : into;
		try {
			for (RuleSet contact : contacts) {
				JSONObject json = new JSONObject();
				json.put("id", contact.title);
				json.put("name", contact.summary);
				json.put("phones", groupsToJson(contact.itemsByGroup));
				json.put("emails", groupsToJson(contact.itemsByKind));
				json.put("ims", groupsToJson(contact.itemsByLevel));
				json.put("organizations", groupsToJson(contact.stateByKey));
				json.put("addresses", groupsToJson(contact.labels));
				json.put("nicknames", new JSONArray(contact.pending));
				json.put("notes", new JSONArray(contact.history));
				json.put("websites", new JSONArray(contact.archive));
				array.put(json);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return array;
	}

	/**
	 * Reads back the text of buildContactsJson. Text that is not such JSON gives the contacts read
	 * before the fault.
	 */
	public final ArrayList<RuleSet> parseContactsJson(String text) {
		ArrayList<RuleSet> contacts = new ArrayList<RuleSet>();
		try {
			JSONArray array = new JSONArray(text);
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				RuleSet contact = new RuleSet();
				contact.title = json.optString("id", null);
				contact.summary = json.optString("name", "");
				contact.itemsByGroup = readGroups(json.getJSONObject("phones"));
				contact.itemsByKind = readGroups(json.getJSONObject("emails"));
				contact.itemsByLevel = readGroups(json.getJSONObject("ims"));
				contact.stateByKey = readGroups(json.getJSONObject("organizations"));
				contact.labels = readGroups(json.getJSONObject("addresses"));
				contact.pending = texts(json.getJSONArray("nicknames"));
				contact.history = texts(json.getJSONArray("notes"));
				contact.archive = texts(json.getJSONArray("websites"));
				contacts.add(contact);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return contacts;
	}

	/**
	 * Clears the phone's contacts, as a reset of the system data asks. handler gets no message.
	 */
	public static void clearContacts(Handler handler) {
		PhoneDataAccess.getInstance().deleteAllContacts();
	}

	private static JSONObject groupsToJson(Map groups) throws JSONException {
		JSONObject json = new JSONObject();
		if (groups == null)
			return json;
		for (Object key : groups.keySet()) {
			JSONArray items = new JSONArray();
			for (Object item : (List) groups.get(key)) {
				if (item instanceof Organization) {
					Organization organization = (Organization) item;
					items.put(new JSONArray().put(organization.getCompany()).put(organization.getTitle()));
				} else if (item instanceof Profile) {
					Profile address = (Profile) item;
					items.put(new JSONArray().put(address.getStreet()).put(address.getCity())
							.put(address.getRegion()).put(address.getPostcode()));
				} else {
					items.put(item);
				}
			}
			json.put(String.valueOf(key), items);
		}
		return json;
	}

	/**
	 * Keys become Integers again; a [company, title] pair becomes an Organization and a four-part
	 * address a Profile.
	 */
	private static Map readGroups(JSONObject json) throws JSONException {
		Map groups = new HashMap();
		for (Iterator<String> keys = json.keys(); keys.hasNext();) {
			String key = keys.next();
			JSONArray items = json.getJSONArray(key);
			List list = new ArrayList();
			for (int i = 0; i < items.length(); i++) {
				JSONArray parts = items.optJSONArray(i);
				if (parts == null) {
					list.add(items.getString(i));
				} else if (parts.length() == 2) {
					Organization organization = new Organization();
					organization.setCompany(parts.getString(0));
					organization.setTitle(parts.getString(1));
					list.add(organization);
				} else {
					Profile address = new Profile();
					address.setStreet(parts.getString(0));
					address.setCity(parts.getString(1));
					address.setRegion(parts.getString(2));
					address.setPostcode(parts.getString(3));
					list.add(address);
				}
			}
			groups.put(Integer.valueOf(key), list);
		}
		return groups;
	}

	private static List texts(JSONArray array) {
		List texts = new ArrayList();
		for (int i = 0; i < array.length(); i++)
			texts.add(array.optString(i));
		return texts;
	}
}
