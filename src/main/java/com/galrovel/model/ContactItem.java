package com.galrovel.model;

/**
 * Server response whose only payload is one ContactInfo.
 */
public final class ContactItem extends ServerResponse {
    public ContactInfo info;
}
