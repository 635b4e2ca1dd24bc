/*
 * Request bean for a tag search. Both tags are plain strings, and results come in pages.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

/**
 * 按标签搜索医生和内容；parentTag 是界面打开时的标签，tag 是当前选中的子标签。
 */
public class AnBiaoQianSouSuoRequest extends CommonRequest {

	private String tag;

	private String parentTag;

	/**
	 * Results per page; 20 unless it is set.
	 */
	private int pageSize = 20;

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getParentTag() {
		return parentTag;
	}

	public void setParentTag(String parentTag) {
		this.parentTag = parentTag;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
