/*
 * One ringtone list entry: its type code, title and path as plain public fields.
 */
package com.galrovel.ui;

/* 铃声列表项数据类 */
public final class RingItem {

    private ChooseRingActivity activity;

    public RingItem(ChooseRingActivity activity) {
	this.activity = activity;
    }

    public int ringType;
    public String ringTitle;
    public String ringPath;
}
