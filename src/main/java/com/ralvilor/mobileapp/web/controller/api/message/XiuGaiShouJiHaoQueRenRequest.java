/*
 * Request extending CommonRequest with two String fields, shouJiHaoMa and yanZhengMa, both null
 * until their setters run; nothing here validates them.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

public class XiuGaiShouJiHaoQueRenRequest extends CommonRequest {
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
