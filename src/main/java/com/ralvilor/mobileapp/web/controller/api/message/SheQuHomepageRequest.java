/*
 * Request bean for the community page; only paging is sent.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

/**
 * 社区首页，默认第0页每页20条。
 */
public class SheQuHomepageRequest extends CommonRequest {

	/**
	 * Page numbers start at 0.
	 */
	private int beginPage = 0;

	private int pageSize = 20;

	public int getBeginPage() {
		return beginPage;
	}

	public void setBeginPage(int beginPage) {
		this.beginPage = beginPage;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
