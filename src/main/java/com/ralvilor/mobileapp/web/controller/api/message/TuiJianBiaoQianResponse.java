/*
 * Response bean whose tags array is null unless the reply sets it.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

/**
 * 按帖子正文推荐的标签。
 */
public class TuiJianBiaoQianResponse extends CommonResponse {

	private String[] tags;

	public String[] getTags() {
		return tags;
	}

	public void setTags(String[] tags) {
		this.tags = tags;
	}
}
