/*
 * Response extending CommonResponse that holds an array of YiShengJianJie summaries, null until
 * setYiShengJianJies is called.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

public class YiShengSouSuoResponse extends CommonResponse {
	private YiShengJianJie[] yiShengJianJies;

	public YiShengSouSuoResponse() {
	}

	public YiShengJianJie[] getYiShengJianJies() {
		return this.yiShengJianJies;
	}

	public void setYiShengJianJies(YiShengJianJie[] yiShengJianJies) {
		this.yiShengJianJies = yiShengJianJies;
	}
}
