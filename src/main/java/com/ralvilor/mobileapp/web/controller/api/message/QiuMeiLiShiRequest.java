/*
 * Paging request whose beginPage starts at 0 and pageSize at 20 unless the client sends other
 * values, with no range check on either setter.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

/**
 * 求美歷史請求消息。
 */
@SuppressWarnings("javadoc")
public class QiuMeiLiShiRequest extends CommonRequest {
	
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
