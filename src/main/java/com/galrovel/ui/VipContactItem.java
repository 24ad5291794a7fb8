package com.galrovel.ui;

import com.galrovel.model.SyncTask;

/**
 * Pairs a contact with a checked flag and a count for one row.
 */
public final class VipContactItem {
    SyncTask contact;

    boolean checked;

    int count;

    private VipContactsActivity activity;

    public VipContactItem(VipContactsActivity parent) {
        this.activity = parent;
    }

}
