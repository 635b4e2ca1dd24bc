/*
 * Request bean for a doctor page: the doctor id, and pageSize as the limit for each section.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

/**
 * 医生首页：资料、评价、案例及相关特卖，每类默认20条。
 */
public class YiShengHomepageRequest extends CommonRequest {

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
