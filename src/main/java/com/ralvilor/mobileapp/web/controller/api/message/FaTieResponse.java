/*
 * Response with one int, huaTi, which is 0 until it is set.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

public class FaTieResponse extends CommonResponse {
	private int huaTi;

	public int getHuaTi() {
		return huaTi;
	}

	public void setHuaTi(int huaTi) {
		this.huaTi = huaTi;
	}

}
