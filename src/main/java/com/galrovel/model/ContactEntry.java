package com.galrovel.model;

import java.util.Date;

/**
 * Defaults are three null number slots, id and dealMode 0, and usedFlag 3.
 */
public final class ContactEntry {
    public String[] numbers = new String[3];
    public String name;
    public Date startTime = new Date();
    public String replySms;
    public int source;
    public int id = 0;
    public Date endTime = new Date();
    public int usedFlag = 3;
    public int dealMode = 0;
}
