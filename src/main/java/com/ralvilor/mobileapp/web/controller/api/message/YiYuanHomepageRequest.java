/*
 * Request bean for a hospital page: the hospital id, and pageSize as the limit for each section.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

/**
 * 医院首页：资料及相关医生和特卖，每类默认20条。
 */
public class YiYuanHomepageRequest extends CommonRequest {

	private int id;

	private int pageSize = 20;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
