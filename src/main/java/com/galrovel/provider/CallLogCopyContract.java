/*
 * Holds the content URI for call-log backup records, with the _id and _count column names from
 * BaseColumns.
 */
package com.galrovel.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 说明：通话记录备份表的Provider描述
 */
public final class CallLogCopyContract implements BaseColumns{
	public static final Uri CONTENT_URI = Uri.parse("content://com.galrovel.projectprovider/calllogcopys");
}
