package com.galrovel.model;

/**
 * Postal address of a contact. All fields start as empty strings, so the getters return non-null
 * values until a setter stores null.
 */
public final class Profile {
    private String formattedAddress = "";
    private String street = "";
    private String city = "";
    private String region = "";
    private String postcode = "";
    private String label = "";

    public final String getFormattedAddress() {
        return this.formattedAddress;
    }

    public final void setStreet(String street) {
        this.street = street;
    }

    public final String getStreet() {
        return this.street;
    }

    public final void setCity(String city) {
        this.city = city;
    }

    public final String getCity() {
        return this.city;
    }

    public final void setRegion(String region) {
        this.region = region;
    }

    public final String getRegion() {
        return this.region;
    }

    public final void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public final String getPostcode() {
        return this.postcode;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return this.label;
    }
}
