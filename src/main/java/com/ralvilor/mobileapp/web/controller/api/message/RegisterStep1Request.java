/*
 * Carries only the shouJiHaoMa string, which is stored unchanged with no format check in this
 * class.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

/**
 * 注册第一步请求消息。
 */
@SuppressWarnings("javadoc")
public class RegisterStep1Request extends CommonRequest {

	private String shouJiHaoMa;

	public String getShouJiHaoMa() {
		return shouJiHaoMa;
	}

	public void setShouJiHaoMa(String shouJiHaoMa) {
		this.shouJiHaoMa = shouJiHaoMa;
	}
}
