/*
 * Stand-in for Umeng Social's SinaSsoHandler: the Sina Weibo sign-in handler.
 */
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {

	public SinaSsoHandler() {
		super(5650);
	}
}
