package com.galrovel.model;

import java.util.Date;

/**
 * Defaults are type and source -1, read 0, and date set to the creation time.
 */
public final class SmsMessage2 {
    public int id = 0;
    public String address = null;
    public String body = null;
    public Date date = new Date();
    public int type = -1;
    public String name = null;
    public int source = -1;
    public int read = 0;
}
