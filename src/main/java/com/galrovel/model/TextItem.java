package com.galrovel.model;

/**
 * Server response whose only payload is one text string.
 */
public final class TextItem extends ServerResponse {
    public String text;
}
