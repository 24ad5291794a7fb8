/*
 * Row model for the contact picker: a name, a number, and whether the row is selected.
 */
package com.galrovel.ui;

public final class ChooseContactsItem {
	public String name;
	public String number;
	boolean selected;
	public ChooseContactsItem(ChooseContactsActivity activity) {
		this.activity = activity;
	}
	private ChooseContactsActivity activity;
}
