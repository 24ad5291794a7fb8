package com.galrovel.model;

import java.util.Date;

/**
 * Text paired with a date; both stay null until assigned.
 */
public final class Reminder {
    public String text;
    public Date date;
}
