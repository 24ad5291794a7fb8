package com.galrovel.model;

import java.util.Date;

/**
 * Plain report record; every field, including the date, starts null.
 */
public final class ReportEntry {
    public String title;
    public String content;
    public Date date;
    public String source;
}
