/*
 * Serializable bean with six fields that are set and read through plain accessors. Nothing is
 * checked, derived or kept in step between fields.
 */
package com.ralvilor.beans;

import java.io.Serializable;

public class DingDanZhuangTaiLocal implements Serializable {

	/**
	 * A fixed serialVersionUID of 1L lets streams written before a recompile still deserialize, as
	 * long as the field layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Kept as a float, so most decimal amounts, such as 0.1, are stored only approximately.
	 */
	private float jinE;
	private String outTradeNo;
	private String teMaiBiaoTi;
	private String zhiFuFangShi;
	/**
	 * Kept as a String rather than a Date, so this class enforces no format.
	 */
	private String zhiFuShiJian;
	private String zhuangTai;

	public float getJinE() {
		return jinE;
	}

	public void setJinE(float jinE) {
		this.jinE = jinE;
	}

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}

	public String getTeMaiBiaoTi() {
		return teMaiBiaoTi;
	}

	public void setTeMaiBiaoTi(String teMaiBiaoTi) {
		this.teMaiBiaoTi = teMaiBiaoTi;
	}

	public String getZhiFuFangShi() {
		return zhiFuFangShi;
	}

	public void setZhiFuFangShi(String zhiFuFangShi) {
		this.zhiFuFangShi = zhiFuFangShi;
	}

	public String getZhiFuShiJian() {
		return zhiFuShiJian;
	}

	public void setZhiFuShiJian(String zhiFuShiJian) {
		this.zhiFuShiJian = zhiFuShiJian;
	}

	public String getZhuangTai() {
		return zhuangTai;
	}

	public void setZhuangTai(String zhuangTai) {
		this.zhuangTai = zhuangTai;
	}

}
