package com.galrovel.model;

/**
 * Plain contact fields, all null until a caller assigns them.
 */
public final class ContactInfo {
    public String address;
    public String email;
    public String phone;
    public String note;
    public String company;
    public String name;
}
