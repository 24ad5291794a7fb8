/*
 * Settings store the position of a reason, so reordering these constants changes saved choices.
 */
package com.galrovel.service;

/**
 * 拦截来电的处理方式，顺序即设置中保存的序号（PrefsManager.getInterceptCallMode）
 */
public enum RejectReason {
	noring, emptynumber, poweroffstate, stopstate, busy
}
