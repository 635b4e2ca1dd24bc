/*
 * Paging request for a single huaTi. beginPage defaults to 0 and pageSize to 20.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

public class HuaTiXiangQingRequest extends CommonRequest {
	/**
	 * huaTi has no default of its own, so it is 0 unless a setter assigns it.
	 */
	private int huaTi;
	private int beginPage = 0;
	private int pageSize = 20;

	public int getBeginPage() {
		return beginPage;
	}

	public int getHuaTi() {
		return huaTi;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setBeginPage(int beginPage) {
		this.beginPage = beginPage;
	}

	public void setHuaTi(int huaTi) {
		this.huaTi = huaTi;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

}
