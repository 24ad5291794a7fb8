package com.galrovel.ui;

import com.galrovel.model.CallLogEntry;

/**
 * One intercepted call in InterceptCallActivity's list, with its batch-mode selection.
 */
public final class InterceptCallHolder {
	CallLogEntry info;
	boolean checked;
}
