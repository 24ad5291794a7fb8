package com.galrovel.model;

import java.util.Date;

/**
 * Call record; the date defaults to creation time and type to -1.
 */
public final class CallLogEntry {
    public int id;
    public int source;
    public Date date = new Date();
    public String number;
    public String name;
    public int type = -1;
    public String label;
    public String duration;
}
