/*
 * Carries one shouJiHaoMa string, null when unsent, with no format or length check applied by this
 * class.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

/**
 * 重新免费发送验证码请求消息。
 */
@SuppressWarnings("javadoc")
public class ResendYanZhengMaRequest extends CommonRequest {

	private String shouJiHaoMa;

	public String getShouJiHaoMa() {
		return shouJiHaoMa;
	}

	public void setShouJiHaoMa(String shouJiHaoMa) {
		this.shouJiHaoMa = shouJiHaoMa;
	}
	
}
