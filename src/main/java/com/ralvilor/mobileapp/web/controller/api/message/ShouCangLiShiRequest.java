/*
 * Paging request with an extra leiXing byte. beginPage and pageSize default to 0 and 20, and
 * leiXing defaults to 0 when absent.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

/**
 * 收藏歷史請求消息。
 */
@SuppressWarnings("javadoc")
public class ShouCangLiShiRequest extends CommonRequest {

	private int beginPage = 0;
	/**
	 * None of the three setters checks its range, so a negative page or size passes through
	 * unchanged.
	 */
	private byte leiXing;
	private int pageSize = 20;
	  
	
	public int getBeginPage() {
		return beginPage;
	}
	public byte getLeiXing() {
		return leiXing;
	}
	public int getPageSize() {
		return pageSize;
	}
	public void setBeginPage(int beginPage) {
		this.beginPage = beginPage;
	}
	public void setLeiXing(byte leiXing) {
		this.leiXing = leiXing;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	
}
