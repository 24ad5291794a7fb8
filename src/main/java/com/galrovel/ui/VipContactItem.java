package com.galrovel.ui;

import com.galrovel.model.ContactEntry;

/**
 * Pairs a contact with a checked flag and the index of the number its row shows.
 */
public final class VipContactItem {
    ContactEntry contact;

    boolean checked;

    int numberIndex;

    private VipContactsActivity activity;

    public VipContactItem(VipContactsActivity parent) {
        this.activity = parent;
    }

}
