/*
 * Request with three int fields, each starting at 0 until it is set.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

public class DingDanZhiFuRequest extends CommonRequest {
	private int dingDanLeiXing;
	private int teMai;
	private int zhiFuLeiXing;

	public int getDingDanLeiXing() {
		return dingDanLeiXing;
	}

	public int getZhiFuLeiXing() {
		return zhiFuLeiXing;
	}

	public int getTeMai() {
		return teMai;
	}

	public void setTeMai(int teMai) {
		this.teMai = teMai;
	}

	public void setDingDanLeiXing(int dingDanLeiXing) {
		this.dingDanLeiXing = dingDanLeiXing;
	}

	public void setZhiFuLeiXing(int zhiFuLeiXing) {
		this.zhiFuLeiXing = zhiFuLeiXing;
	}

}
