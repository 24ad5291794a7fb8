package com.galrovel.model;

import java.util.List;

/**
 * Server response carrying a group title and its member list.
 */
public final class GroupItem extends ServerResponse {
    public String title;
    public List members;
}
