package com.galrovel.model;

/**
 * Server response whose only payload is one UserInfo.
 */
public final class UserInfoItem extends ServerResponse {
    public UserInfo userInfo;
}
