/*
 * Paged request extending CommonRequest for one yiSheng id. Defaults are beginPage 0 and pageSize
 * 20, yiSheng stays 0 when never set, and no setter checks ranges.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

public class YiShengZiXunLiShiRequest extends CommonRequest {
	private int beginPage = 0;
	private int pageSize = 20;
	private int yiSheng;

	public int getBeginPage() {
		return this.beginPage;
	}

	public int getPageSize() {
		return this.pageSize;
	}

	public int getYiSheng() {
		return this.yiSheng;
	}

	public void setBeginPage(int beginPage) {
		this.beginPage = beginPage;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setYiSheng(int yiSheng) {
		this.yiSheng = yiSheng;
	}
}
