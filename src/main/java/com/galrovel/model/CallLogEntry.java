package com.galrovel.model;

import java.util.Date;

/**
 * Call record; the date defaults to creation time and state to -1.
 */
public final class CallLogEntry {
    public int id;
    public int duration;
    public Date date = new Date();
    public String number;
    public String contactName;
    public int state = -1;
    public String label;
    public String note;
}
