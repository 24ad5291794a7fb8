package com.galrovel.ui;

import com.galrovel.model.ContactEntry;

/**
 * Pairs a contact with a checked flag and a count for one row.
 */
public final class VipContactItem {
    ContactEntry contact;

    boolean checked;

    int count;

    private VipContactsActivity activity;

    public VipContactItem(VipContactsActivity parent) {
        this.activity = parent;
    }

}
