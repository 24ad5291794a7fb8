package com.galrovel.model;

import java.util.Date;

/**
 * Defaults are three null tag slots, status and progress 0, and maxRetries 3.
 */
public final class SyncTask {
    public String[] tags = new String[3];
    public String name;
    public Date createdAt = new Date();
    public String errorMessage;
    public int type;
    public int status = 0;
    public Date updatedAt = new Date();
    public int maxRetries = 3;
    public int progress = 0;
}
