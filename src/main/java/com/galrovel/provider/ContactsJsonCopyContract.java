/*
 * Holds the content URI for JSON contact backup records, with the _id and _count column names from
 * BaseColumns.
 */
package com.galrovel.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 说明：保存号码备份的Provider描述
 */
public final class ContactsJsonCopyContract implements BaseColumns{

	public static final Uri CONTENT_URI = Uri.parse("content://com.galrovel.projectprovider/contactsjsoncopys");
}
