/*
 * Carries two int ids, huaTi and tieZi, and nothing else. Either one left unset reads as 0 rather
 * than null.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

/**
 * 删帖请求消息。
 */
@SuppressWarnings("javadoc")
public class ShanTieRequest extends CommonRequest {

	private int huaTi;
	private int tieZi;
	public int getHuaTi() {
		return huaTi;
	}
	public void setHuaTi(int huaTi) {
		this.huaTi = huaTi;
	}
	public int getTieZi() {
		return tieZi;
	}
	public void setTieZi(int tieZi) {
		this.tieZi = tieZi;
	}
	
}
