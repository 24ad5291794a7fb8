package com.galrovel.model;

import java.util.Date;

public final class UserInfo {
    public String name;
    public String description;
    public String category;
    public Date startDate;
    public Date endDate;
    public Date remindDate;
    public Date createdDate;
    public Date updatedDate;
    public Date expireDate;
    public String email;
    public String userId;

    /**
     * Parses epoch milliseconds from text. Null, empty, non-numeric, zero or negative input all
     * give the current time. For example, "1000" gives one second after the epoch.
     */
    public static Date parseDate(String value) {
        long lValue = 0;
        if (value != null) {
            if (value.length() > 0) {
                try {
                    lValue = Long.parseLong(value);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                Date date = new Date();
                if (lValue > 0) {
                    date.setTime(lValue);
                }
                return date;
            }
        }
        return new Date();
    }
}
