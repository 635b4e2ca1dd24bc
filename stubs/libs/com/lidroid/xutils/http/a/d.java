/*
 * Stand-in for xUtils' RequestCallBack (kept under the obfuscated name d the app extends): told,
 * on the main thread, how a request ended.
 */
package com.lidroid.xutils.http.a;

import com.lidroid.xutils.http.b;

/**
 * Failures here carry no error.
 */
public abstract class d<T> {

	/** onSuccess */
	public abstract void a(b<T> responseInfo);

	/** onFailure */
	public abstract void b();
}
