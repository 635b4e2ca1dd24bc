/*
 * Stand-in for Umeng Push's UmengMessageHandler: the app only declares a field of this type;
 * messages reach the app through its push service (see UmengBaseIntentService).
 */
package com.umeng.message;

public class UmengMessageHandler {
}
