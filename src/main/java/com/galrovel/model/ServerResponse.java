package com.galrovel.model;

/**
 * Common part of every account server reply. status is "success" when the call worked; otherwise
 * statMsg says why. The other fields are filled only by the calls that return them.
 */
public class ServerResponse {
    public String status;
    public String statMsg;
    public String softId;
    public String userId;
    public String sessionId;
    public String url;
}
