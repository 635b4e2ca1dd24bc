/*
 * Request extending CommonRequest with a single String field, shouJiHaoMa, null until set.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

public class XiuGaiShouJiHaoRequest extends CommonRequest {
	private String shouJiHaoMa;

	public String getShouJiHaoMa() {
		return shouJiHaoMa;
	}

	public void setShouJiHaoMa(String shouJiHaoMa) {
		this.shouJiHaoMa = shouJiHaoMa;
	}
}
