/*
 * Paging request with an extra int filter. beginPage starts at 0, pageSize at 20 and leiXing at
 * -1, and none of them is range-checked.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

public class DingDanLiShiRequest extends CommonRequest {
	private int beginPage = 0;

	/**
	 * -1 is the same value as Constants.TEMAI_LEIXING_ALL.
	 */
	private int leiXing = -1;
	private int pageSize = 20;

	public int getBeginPage() {
		return beginPage;
	}

	public int getLeiXing() {
		return leiXing;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setBeginPage(int beginPage) {
		this.beginPage = beginPage;
	}

	public void setLeiXing(int leiXing) {
		this.leiXing = leiXing;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

}
