package com.galrovel.model;

/**
 * Server response whose only payload is one Schedule.
 */
public final class ScheduledItem extends ServerResponse {
    public Schedule schedule;
}
