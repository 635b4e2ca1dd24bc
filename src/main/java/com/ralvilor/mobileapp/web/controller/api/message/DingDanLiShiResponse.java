/*
 * Holds the DingDanJianJie array for a CommonResponse. The array stays null until it is set.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

public class DingDanLiShiResponse extends CommonResponse {
	private DingDanJianJie[] dingDans;

	public DingDanJianJie[] getDingDans() {
		return dingDans;
	}

	public void setDingDans(DingDanJianJie[] dingDans) {
		this.dingDans = dingDans;
	}

}
