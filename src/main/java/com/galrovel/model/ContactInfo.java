package com.galrovel.model;

/**
 * The six call-forwarding numbers (G = GSM, C = CDMA), all null until a caller assigns them.
 */
public final class ContactInfo {
    public String gEmptyNumber;
    public String gPowerOffNumber;
    public String gServiceOffNumber;
    public String cEmptyNumber;
    public String cPowerOffNumber;
    public String cServiceOffNumber;
}
