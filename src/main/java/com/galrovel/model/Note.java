package com.galrovel.model;

import java.util.Date;

/**
 * Note with type and flags 0 and its date set at creation.
 */
public final class Note {
    public String title = null;
    public String text = null;
    public Date date = new Date();
    public String owner = null;
    public int type = 0;
    public int flags = 0;
}
