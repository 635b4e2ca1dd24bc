/*
 * Carries only the id of the article to load.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

/**
 * 文章详情
 */
public class WenZhangXiangQingRequest extends CommonRequest {

	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
