/*
 * Response with six fields on top of CommonResponse, each reached through a plain getter and
 * setter with no checks. Two of the fields are bytes, so any byte is stored as given.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

import java.util.Date;

public class DingDanZhuangTaiResponse extends CommonResponse {

	/**
	 * A float holds binary fractions, so decimal amounts may not be stored exactly.
	 */
	private float jinE;
	private String outTradeNo;
	private String teMaiBiaoTi;
	private byte zhiFuFangShi;
	/**
	 * The setter keeps the caller's Date object itself rather than a copy.
	 */
	private Date zhiFuShiJian;
	private byte zhuangTai;

	public float getJinE() {
		return jinE;
	}

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public String getTeMaiBiaoTi() {
		return teMaiBiaoTi;
	}

	public byte getZhiFuFangShi() {
		return zhiFuFangShi;
	}

	public Date getZhiFuShiJian() {
		return zhiFuShiJian;
	}

	public byte getZhuangTai() {
		return zhuangTai;
	}

	public void setJinE(float jinE) {
		this.jinE = jinE;
	}

	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}

	public void setTeMaiBiaoTi(String teMaiBiaoTi) {
		this.teMaiBiaoTi = teMaiBiaoTi;
	}

	public void setZhiFuFangShi(byte zhiFuFangShi) {
		this.zhiFuFangShi = zhiFuFangShi;
	}

	public void setZhiFuShiJian(Date zhiFuShiJian) {
		this.zhiFuShiJian = zhiFuShiJian;
	}

	public void setZhuangTai(byte zhuangTai) {
		this.zhuangTai = zhuangTai;
	}

}
