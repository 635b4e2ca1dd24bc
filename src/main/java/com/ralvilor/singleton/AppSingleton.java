/*
 * Single shared instance created lazily by the holder-class idiom. The private constructor blocks
 * other instances.
 */
package com.ralvilor.singleton;

public final class AppSingleton {
	private AppSingleton() {
	}
	
	public final static AppSingleton getInstance() {
		return InstanceHolder.instance;
	}
	
	/**
	 * The JVM initializes this class once, on the first getInstance call. Concurrent first calls
	 * therefore all receive the same instance without explicit locking.
	 */
	private final static class InstanceHolder {
		private final static AppSingleton instance = new AppSingleton();
	}
}
