/*
 * Adds paging values and a teMai id to the fields CommonRequest provides.
 */
package com.ralvilor.mobileapp.db.entities;

import com.ralvilor.mobileapp.web.controller.api.message.CommonRequest;

public class TemaiPingJiaLieBiaoRequest extends CommonRequest {
	
	/**
	 * A request that was never given paging values reports page 0 and size 20; the setters accept
	 * any int, including zero or negatives.
	 */
	private int beginPage=0;
	private int pageSize=20;
	private int teMai;
	public int getBeginPage() {
		return beginPage;
	}
	public int getPageSize() {
		return pageSize;
	}
	public int getTeMai() {
		return teMai;
	}
	public void setBeginPage(int beginPage) {
		this.beginPage = beginPage;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	public void setTeMai(int teMai) {
		this.teMai = teMai;
	}
	

}
