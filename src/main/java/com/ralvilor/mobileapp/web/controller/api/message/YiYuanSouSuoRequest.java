/*
 * Search request extending CommonRequest with paging (beginPage 0 and pageSize 20 by default),
 * optional String filters that stay null unless set, and an int gongLi.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

public class YiYuanSouSuoRequest extends CommonRequest {
	private int beginPage = 0;
	private String chengShi;
	private String guanJianZi;
	/**
	 * Defaults to -1 rather than 0, so a request that never sets gongLi differs from one that sets
	 * it to 0 explicitly.
	 */
	private int gongLi = -1;
	private int pageSize = 20;
	private String shengFen;

	public int getBeginPage() {
		return this.beginPage;
	}

	public String getChengShi() {
		return this.chengShi;
	}

	public int getGongLi() {
		return this.gongLi;
	}

	public String getGuanJianZi() {
		return this.guanJianZi;
	}

	public int getPageSize() {
		return this.pageSize;
	}

	public String getShengFen() {
		return this.shengFen;
	}

	public void setBeginPage(int beginPage) {
		this.beginPage = beginPage;
	}

	public void setChengShi(String chengShi) {
		this.chengShi = chengShi;
	}

	public void setGongLi(int gongLi) {
		this.gongLi = gongLi;
	}

	public void setGuanJianZi(String guanJianZi) {
		this.guanJianZi = guanJianZi;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setShengFen(String shengFen) {
		this.shengFen = shengFen;
	}
}
