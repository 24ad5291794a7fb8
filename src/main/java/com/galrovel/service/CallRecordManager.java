package com.galrovel.service;

import android.util.SparseIntArray;

/**
 * 说明：拦截通知背后的记录（单例）。每个通知号记着它告知的拦截次数，打开通知时移除。
 */
public final class CallRecordManager {
	private static CallRecordManager instance = null;
	private final SparseIntArray records = new SparseIntArray();

	public static CallRecordManager getInstance() {
		if (instance == null)
			instance = new CallRecordManager();
		return instance;
	}

	public final void removeRecord(int notifyId) {
		records.delete(notifyId);
	}
}
