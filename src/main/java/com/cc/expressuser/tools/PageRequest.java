/*
 * Holds one network call; nothing is returned, so the implementation must report its own outcome.
 */
package com.cc.expressuser.tools;

/**
 * 一次网络请求, 由BaseActivity在后台线程中执行
 */
public interface PageRequest {
	void requestServer();
}
