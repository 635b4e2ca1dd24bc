/*
 * Request bean for one board's page. The board is chosen by id, and topics come in pages.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

/**
 * 板块首页：板块id，分页的话题，默认第0页每页20条。
 */
public class BanKuaiHomepageRequest extends CommonRequest {

	private int id;

	/**
	 * Pages start at 0, so the first request asks for page 0.
	 */
	private int beginPage = 0;

	private int pageSize = 20;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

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
