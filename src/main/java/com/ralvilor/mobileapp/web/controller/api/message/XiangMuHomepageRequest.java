/*
 * Request bean for a project page: the project id, and pageSize as the limit for each section.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

/**
 * 项目首页：项目介绍、案例及相关医生和特卖，每类默认20条。
 */
public class XiangMuHomepageRequest extends CommonRequest {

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
