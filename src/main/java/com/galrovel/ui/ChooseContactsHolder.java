package com.galrovel.ui;

/**
 * One contact's name and number, plus whether it is selected in the chooser.
 */
public final class ChooseContactsHolder {
	public String name;
	public String number;
	boolean selected;
	public ChooseContactsHolder(ChooseContactsActivity activity) {
		this.activity = activity;
	}
	private ChooseContactsActivity activity;
}
