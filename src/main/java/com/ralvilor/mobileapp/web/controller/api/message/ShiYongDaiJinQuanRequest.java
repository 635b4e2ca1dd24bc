/*
 * Sends two int ids, daiJinQuan and teMai, together. Each defaults to 0, and no rule pairing them
 * is checked here.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

/**
 * 使用代金券请求消息。
 */
@SuppressWarnings("javadoc")
public class ShiYongDaiJinQuanRequest extends CommonRequest {

	private int daiJinQuan;
	private int teMai;

	public int getDaiJinQuan() {
		return daiJinQuan;
	}
	public int getTeMai() {
		return teMai;
	}
	public void setDaiJinQuan(int daiJinQuan) {
		this.daiJinQuan = daiJinQuan;
	}
	public void setTeMai(int teMai) {
		this.teMai = teMai;
	}
	
}
