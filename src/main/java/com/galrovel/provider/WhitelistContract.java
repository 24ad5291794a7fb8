/*
 * Holds the content URI for whitelist records, with the _id and _count column names from
 * BaseColumns.
 */
package com.galrovel.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 说明：白名单表的Provider描述
 */
public final class WhitelistContract implements BaseColumns{
	public static final Uri CONTENT_URI = Uri.parse("content://com.galrovel.projectprovider/whitelists");
}
