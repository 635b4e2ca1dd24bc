/*
 * Paging request extending CommonRequest; if no setter is called, it asks for beginPage 0 with a
 * pageSize of 1.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

public class XuanZhiBanYiShengRequest extends CommonRequest {
	private int beginPage=0;
	private int pageSize = 1;
	
	public int getBeginPage() {
		return this.beginPage;
	}

	public int getPageSize() {
		return this.pageSize;
	}
	public void setBeginPage(int beginPage) {
		this.beginPage = beginPage;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
