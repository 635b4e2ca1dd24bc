/*
 * Extends TeMaiJianJie with four more fields, each reached through a plain getter and setter. It
 * is the element type of the array in DingDanLiShiResponse.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

import java.util.Date;

public class DingDanJianJie extends TeMaiJianJie {
	private int dingDanZhuangTai;
	private String outTradeNo;
	/**
	 * This is an int, not a boolean, so any number can be stored in it.
	 */
	private int yiPingJia;
	/**
	 * The setter stores the caller's Date object itself rather than a copy.
	 */
	private Date yuYueShiJian;

	public int getDingDanZhuangTai() {
		return dingDanZhuangTai;
	}

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public int getYiPingJia() {
		return yiPingJia;
	}

	public Date getYuYueShiJian() {
		return yuYueShiJian;
	}

	public void setDingDanZhuangTai(int dingDanZhuangTai) {
		this.dingDanZhuangTai = dingDanZhuangTai;
	}

	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}

	public void setYiPingJia(int yiPingJia) {
		this.yiPingJia = yiPingJia;
	}

	public void setYuYueShiJian(Date yuYueShiJian) {
		this.yuYueShiJian = yuYueShiJian;
	}

}
