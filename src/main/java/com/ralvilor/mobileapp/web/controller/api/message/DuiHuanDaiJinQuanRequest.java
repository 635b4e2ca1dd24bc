/*
 * Request carrying a single String, which stays null until it is set.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

public class DuiHuanDaiJinQuanRequest extends CommonRequest {
	private String duiHuanMa;

	public String getDuiHuanMa() {
		return duiHuanMa;
	}

	public void setDuiHuanMa(String duiHuanMa) {
		this.duiHuanMa = duiHuanMa;
	}

}
