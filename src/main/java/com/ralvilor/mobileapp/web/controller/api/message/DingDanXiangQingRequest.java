/*
 * Request whose only field of its own is an int teMai, which defaults to 0.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

public class DingDanXiangQingRequest extends CommonRequest {
	private int teMai;

	public int getTeMai() {
		return teMai;
	}

	public void setTeMai(int teMai) {
		this.teMai = teMai;
	}

}
