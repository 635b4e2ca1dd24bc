/*
 * Carries only a shouJiHaoMa string, null when unsent, and applies no format or length check to
 * it.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

/**
 * 手机登陆请求消息。
 */
@SuppressWarnings("javadoc")
public class ShouJiLoginRequest extends CommonRequest {

	private String shouJiHaoMa;

	public String getShouJiHaoMa() {
		return shouJiHaoMa;
	}

	public void setShouJiHaoMa(String shouJiHaoMa) {
		this.shouJiHaoMa = shouJiHaoMa;
	}
	
}
