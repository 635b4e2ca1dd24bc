/*
 * Serializable bean for one record of three ints, a Date and three strings, all passed through
 * unchanged by plain accessors.
 */
package com.ralvilor.mobileapp.db.entities;

import java.io.Serializable;
import java.util.Date;

public class ZiXun implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private Date chuangJianShiJian;
	private String gaiBianBuWei;
	private String qiWangChengShi;
	/**
	 * Stored as plain ints rather than object references, so they start at 0 and any value,
	 * including 0 or negatives, is accepted.
	 */
	private int yiSheng;
	private int yongHu;
	private String zuoGuoBuWei;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Date getChuangJianShiJian() {
		return chuangJianShiJian;
	}

	/**
	 * The Date is kept by reference; callers that mutate the passed instance afterwards change
	 * this record too.
	 */
	public void setChuangJianShiJian(Date chuangJianShiJian) {
		this.chuangJianShiJian = chuangJianShiJian;
	}

	public String getGaiBianBuWei() {
		return gaiBianBuWei;
	}

	public void setGaiBianBuWei(String gaiBianBuWei) {
		this.gaiBianBuWei = gaiBianBuWei;
	}

	public String getQiWangChengShi() {
		return qiWangChengShi;
	}

	public void setQiWangChengShi(String qiWangChengShi) {
		this.qiWangChengShi = qiWangChengShi;
	}

	public int getYiSheng() {
		return yiSheng;
	}

	public void setYiSheng(int yiSheng) {
		this.yiSheng = yiSheng;
	}

	public int getYongHu() {
		return yongHu;
	}

	public void setYongHu(int yongHu) {
		this.yongHu = yongHu;
	}

	public String getZuoGuoBuWei() {
		return zuoGuoBuWei;
	}

	public void setZuoGuoBuWei(String zuoGuoBuWei) {
		this.zuoGuoBuWei = zuoGuoBuWei;
	}


}
