/*
 * Response holding one DaiJinQuanBean, which stays null until it is set.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

public class DuiHuanDaiJinQuanResponse extends CommonResponse {
	private DaiJinQuanBean daiJinQuan;

	public DaiJinQuanBean getDaiJinQuan() {
		return daiJinQuan;
	}

	public void setDaiJinQuan(DaiJinQuanBean daiJinQuan) {
		this.daiJinQuan = daiJinQuan;
	}

}
