package com.galrovel.backup;

/**
 * Response fields; statusCode 0, length 0 and a null body are the defaults before filling.
 */
public final class HttpPayload {
    int statusCode = 0;
    long sentAt;
    long length = 0L;
    byte[] body = null;
    String contentType = null;
    String charset = null;
}
