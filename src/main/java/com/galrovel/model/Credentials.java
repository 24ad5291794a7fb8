package com.galrovel.model;

/**
 * Username and password start empty rather than null, until a setter stores null.
 */
public final class Credentials {
    private String username = "";
    private String password = "";

    public final String getUsername() {
        return this.username;
    }

    public final void setUsername(String username) {
        this.username = username;
    }

    public final String getPassword() {
        return this.password;
    }

    public final void setPassword(String password) {
        this.password = password;
    }
}
