package com.galrovel.model;

/**
 * All fields start as empty strings, so the getters return non-null values until a setter stores
 * null.
 */
public final class Profile {
    private String name = "";
    private String phone = "";
    private String address = "";
    private String email = "";
    private String company = "";
    private String title = "";

    public final String getName() {
        return this.name;
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    public final String getPhone() {
        return this.phone;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final String getAddress() {
        return this.address;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final String getEmail() {
        return this.email;
    }

    public final void setCompany(String company) {
        this.company = company;
    }

    public final String getCompany() {
        return this.company;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getTitle() {
        return this.title;
    }
}
