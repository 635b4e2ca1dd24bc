/*
 * Response that carries an array of DaiJinQuanBean on top of the CommonResponse fields. The array
 * stays null until it is set.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

public class DaiJinQuanLiShiResponse extends CommonResponse {
	private DaiJinQuanBean[] daiJinQuans;

	public DaiJinQuanBean[] getDaiJinQuans() {
		return daiJinQuans;
	}

	public void setDaiJinQuans(DaiJinQuanBean[] daiJinQuans) {
		this.daiJinQuans = daiJinQuans;
	}

}
