package com.galrovel.model;

/**
 * One backup file the server holds for an account; url is where downloadFile fetches it from.
 */
public final class BackupFileInfo {
    public String url;
}
