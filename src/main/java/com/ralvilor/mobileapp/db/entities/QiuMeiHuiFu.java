/*
 * Holder of nine string fields with plain getters and setters. Every value is text, including the
 * fee and time fields, so nothing here parses, validates or compares amounts or times. All fields
 * start null.
 */
package com.ralvilor.mobileapp.db.entities;

public class QiuMeiHuiFu {

	// 初步方案
	private String chuBuFangAn;

	// 初步费用
	private String chuBuFeiYong;

	// 初步回复时间
	private String chuBuHuiFuShiJian;

	// 风险
	private String fengXian;

	// 评估
	private String pingGu;

	// 深度方案
	private String shenDuFangAn;

	// 深度费用
	private String shenDuFeiYong;

	// 深度回复时间
	private String shenDuHuiFuShiJian;

	// 预估费用
	private String yuGuFeiYong;

	/**
	 * Each getter returns the stored reference unchanged. The result is null until the matching
	 * setter has run.
	 */
	public String getChuBuFangAn() {
		return chuBuFangAn;
	}

	public String getChuBuFeiYong() {
		return chuBuFeiYong;
	}

	public String getChuBuHuiFuShiJian() {
		return chuBuHuiFuShiJian;
	}

	public String getFengXian() {
		return fengXian;
	}

	public String getPingGu() {
		return pingGu;
	}

	public String getShenDuFangAn() {
		return shenDuFangAn;
	}

	public String getShenDuFeiYong() {
		return shenDuFeiYong;
	}

	public String getShenDuHuiFuShiJian() {
		return shenDuHuiFuShiJian;
	}

	public String getYuGuFeiYong() {
		return yuGuFeiYong;
	}

	/**
	 * The setters accept any string, including null or an empty string, with no trimming or check.
	 */
	public void setChuBuFangAn(String chuBuFangAn) {
		this.chuBuFangAn = chuBuFangAn;
	}

	/**
	 * A fee is kept verbatim. Code that sums or compares fees must parse them first, and it must
	 * handle text that is not a number.
	 */
	public void setChuBuFeiYong(String chuBuFeiYong) {
		this.chuBuFeiYong = chuBuFeiYong;
	}

	public void setChuBuHuiFuShiJian(String chuBuHuiFuShiJian) {
		this.chuBuHuiFuShiJian = chuBuHuiFuShiJian;
	}

	public void setFengXian(String fengXian) {
		this.fengXian = fengXian;
	}

	public void setPingGu(String pingGu) {
		this.pingGu = pingGu;
	}

	public void setShenDuFangAn(String shenDuFangAn) {
		this.shenDuFangAn = shenDuFangAn;
	}

	public void setShenDuFeiYong(String shenDuFeiYong) {
		this.shenDuFeiYong = shenDuFeiYong;
	}

	public void setShenDuHuiFuShiJian(String shenDuHuiFuShiJian) {
		this.shenDuHuiFuShiJian = shenDuHuiFuShiJian;
	}

	public void setYuGuFeiYong(String yuGuFeiYong) {
		this.yuGuFeiYong = yuGuFeiYong;
	}
}
