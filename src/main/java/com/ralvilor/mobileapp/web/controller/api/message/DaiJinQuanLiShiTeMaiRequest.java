/*
 * Adds an int teMai to the paging fields it inherits. teMai stays 0 until it is set.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

public class DaiJinQuanLiShiTeMaiRequest extends DaiJinQuanLiShiRequest {
	private int teMai;

	public int getTeMai() {
		return teMai;
	}

	public void setTeMai(int teMai) {
		this.teMai = teMai;
	}

}
