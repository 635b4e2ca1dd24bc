/*
 * Response extending CommonResponse holding an array of YiYuanJianJie summaries, such as those
 * built by YiYuanJianJie.copy, which stays null until set.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

public class YiYuanSouSuoResponse extends CommonResponse {
	private YiYuanJianJie[] yiYuanJianJies;

	public YiYuanSouSuoResponse() {
	}

	public YiYuanJianJie[] getYiYuanJianJies() {
		return this.yiYuanJianJies;
	}

	public void setYiYuanJianJies(YiYuanJianJie[] yiYuanJianJies) {
		this.yiYuanJianJies = yiYuanJianJies;
	}
}
