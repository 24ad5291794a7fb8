package com.galrovel.model;

import java.util.Date;

/**
 * One private SMS conversation: the address, its newest message, the contact name, the number of
 * messages and how many are unread. The counts start at 0 and the date is set at creation.
 */
public final class SmsConversation {
    public String phoneNumber = null;
    public String body = null;
    public Date date = new Date();
    public String contactName = null;
    public int total = 0;
    public int unreadCount = 0;
}
