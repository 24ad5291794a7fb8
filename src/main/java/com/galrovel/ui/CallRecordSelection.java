/*
 * Pairs one call log entry with a selected flag for a selectable call record list.
 */
package com.galrovel.ui;

/* 通话记录列表可选项对应类型 */
public final class CallRecordSelection {

    private ChooseCallRecordActivity activity;

    public CallRecordSelection(ChooseCallRecordActivity activity) {
	this.activity = activity;
    }

    boolean selected;

    public com.galrovel.model.CallLogEntry callRecord;
}
