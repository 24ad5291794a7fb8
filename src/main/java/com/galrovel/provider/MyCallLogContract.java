/*
 * Holds the content URI for the app's own call-log records, with the BaseColumns column names.
 */
package com.galrovel.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 说明：我的通话记录表的Provider描述
 */
public final class MyCallLogContract implements BaseColumns{
	public static final Uri CONTENT_URI = Uri.parse("content://com.galrovel.projectprovider/mycalllogs");
}
