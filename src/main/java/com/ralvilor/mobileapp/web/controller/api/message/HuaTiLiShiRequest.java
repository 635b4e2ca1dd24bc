/*
 * Paging request whose beginPage defaults to 0 and pageSize to 20, with no range checks.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

public class HuaTiLiShiRequest extends CommonRequest {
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
