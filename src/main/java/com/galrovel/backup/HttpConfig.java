package com.galrovel.backup;

/**
 * Request defaults are a form-encoded POST, socketTimeout 40000 and no retry delay.
 */
public final class HttpConfig {

    String contentType = "application/x-www-form-urlencoded";
    byte[] body = null;
    String userAgent = null;
    String host = null;
    boolean secure = false;
    int socketTimeout = 40000;
    long retryDelay = 0L;
    String method = "POST";
}
