/*
 * Holds the content URI for intercepted SMS records, with the _id and _count column names from
 * BaseColumns.
 */
package com.galrovel.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 说明：拦截短信内容表的Provider描述
 */
public final class InterceptSmsContract implements BaseColumns{

	public static final Uri CONTENT_URI = Uri.parse("content://com.galrovel.projectprovider/interceptsmss");
}
