/*
 * Lazily created singleton, built through a holder class on the first getInstance call.
 */
package com.ralvilor.net;

/**
 * 请求管理单例。
 */
public final class RequestManager {

	public static RequestManager getInstance() {
		return InstanceHolder.INSTANCE;
	}

	private static final class InstanceHolder {
		private static final RequestManager INSTANCE = new RequestManager();
	}
}
