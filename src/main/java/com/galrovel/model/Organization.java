package com.galrovel.model;

/**
 * Company and title start empty rather than null, until a setter stores null.
 */
public final class Organization {
    private String company = "";
    private String title = "";

    public final String getCompany() {
        return this.company;
    }

    public final void setCompany(String company) {
        this.company = company;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
