/*
 * Carries only the id of the sale to load.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

/**
 * 特卖详情
 */
public class TeMaiXiangQingRequest extends CommonRequest {

	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
