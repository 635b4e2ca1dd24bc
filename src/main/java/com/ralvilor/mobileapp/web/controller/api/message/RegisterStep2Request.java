/*
 * Pairs a shouJiHaoMa with a yanZhengMa. Both are plain strings stored as received, and this class
 * neither matches nor validates them.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

/**
 * 注册第二步请求消息。
 */
@SuppressWarnings("javadoc")
public class RegisterStep2Request extends CommonRequest {

	private String shouJiHaoMa;
	private String yanZhengMa;
	public String getShouJiHaoMa() {
		return shouJiHaoMa;
	}
	public String getYanZhengMa() {
		return yanZhengMa;
	}
	public void setShouJiHaoMa(String shouJiHaoMa) {
		this.shouJiHaoMa = shouJiHaoMa;
	}
	public void setYanZhengMa(String yanZhengMa) {
		this.yanZhengMa = yanZhengMa;
	}
	
}
