/*
 * Paging request built on CommonRequest. beginPage starts at 0 and pageSize at 20 until a setter
 * replaces them, and no range check stops zero or negative values.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

public class DaiJinQuanLiShiRequest extends CommonRequest {
	private int beginPage = 0;

	private int pageSize = 20;

	public int getBeginPage() {
		return beginPage;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setBeginPage(int beginPage) {
		this.beginPage = beginPage;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

}
