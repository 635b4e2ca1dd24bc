/*
 * Stand-in for Umeng Push's IUmengUnregisterCallback: the app only declares a field of this type.
 */
package com.umeng.message;

public interface IUmengUnregisterCallback {
}
