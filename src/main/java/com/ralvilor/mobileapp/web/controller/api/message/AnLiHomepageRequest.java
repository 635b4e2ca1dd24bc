/*
 * Carries only the id of the case to load.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

/**
 * 案例详情
 */
public class AnLiHomepageRequest extends CommonRequest {

	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
