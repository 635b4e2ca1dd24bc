/*
 * Carries shouJiHaoMa and yanZhengMa as plain strings. Both stay null if the client does not send
 * them, and this class checks neither.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

/**
 * 手机登陆确认请求消息。
 */
@SuppressWarnings("javadoc")
public class ShouJiLoginQueRenV2Request extends CommonRequest {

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
