/*
 * Stand-in for Umeng Push's IUmengRegisterCallback: told the device token once registered.
 */
package com.umeng.message;

public interface IUmengRegisterCallback {

	void onRegistered(String registrationId);
}
