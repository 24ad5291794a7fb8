/*
 * Settings store the position of a mode, so reordering these constants changes saved choices.
 */
package com.galrovel.service;

/**
 * 拦截模式，顺序即设置中保存的序号（PrefsManager.getInterceptMode）
 */
public enum InterceptMode {
	acceptall, interceptall, acceptwhite, interceptblack
}
