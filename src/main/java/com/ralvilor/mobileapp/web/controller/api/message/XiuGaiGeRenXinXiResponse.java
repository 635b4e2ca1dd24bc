/*
 * Response extending CommonResponse that pairs an int jiangLiJiFen, 0 unless set, with a nested
 * WoDeXinXiResponse, null unless set.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

public class XiuGaiGeRenXinXiResponse extends CommonResponse {
	private int jiangLiJiFen;
	private WoDeXinXiResponse wdxxResponse;

	public int getJiangLiJiFen() {
		return this.jiangLiJiFen;
	}

	public void setJiangLiJiFen(int jiangLiJiFen) {
		this.jiangLiJiFen = jiangLiJiFen;
	}

	public WoDeXinXiResponse getWdxxResponse() {
		return this.wdxxResponse;
	}

	public void setWdxxResponse(WoDeXinXiResponse wdxxResponse) {
		this.wdxxResponse = wdxxResponse;
	}
}
