/*
 * Holds a liYou string and a teMai int id. When the client omits them, teMai reads as 0 and liYou
 * as null.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

/**
 * 申请退款请求消息。
 */
@SuppressWarnings("javadoc")
public class ShenQingTuiKuanRequest extends CommonRequest {

	private String liYou;
	private int teMai;
	
	public String getLiYou() {
		return liYou;
	}
	public int getTeMai() {
		return teMai;
	}
	public void setLiYou(String liYou) {
		this.liYou = liYou;
	}
	public void setTeMai(int teMai) {
		this.teMai = teMai;
	}
}
