/*
 * Holds the content URI for the app's own contact records, with the _id and _count column names
 * from BaseColumns.
 */
package com.galrovel.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 说明：我的联系人表的Provider描述
 */
public final class MyContactsContract implements BaseColumns{
    
	public static final Uri CONTENT_URI = Uri.parse("content://com.galrovel.projectprovider/mycontactss");
}
