/*
 * Request bean for a content search by a set of tags.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

/**
 * 按标签搜索内容，默认第0页每页20条。
 */
public class NeiRongSouSuoRequest extends CommonRequest {

	private int beginPage = 0;

	private int pageSize = 20;

	/**
	 * Null until it is set.
	 */
	private String[] tags;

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

	public String[] getTags() {
		return tags;
	}

	public void setTags(String[] tags) {
		this.tags = tags;
	}
}
