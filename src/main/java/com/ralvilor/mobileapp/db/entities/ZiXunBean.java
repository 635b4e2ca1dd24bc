/*
 * Mutable bean with every field of ZiXun plus two bytes; unlike ZiXun it is not Serializable, so
 * writing it to a Java object stream throws NotSerializableException.
 */
package com.ralvilor.mobileapp.db.entities;

import java.util.Date;

public class ZiXunBean {
	/**
	 * Fields share ZiXun's names and types, so copying one into the other is a direct
	 * getter-to-setter transfer field by field, leaving both bytes at 0 when copying from ZiXun.
	 */
	private int id;
	private Date chuangJianShiJian;
	private String gaiBianBuWei;
	private byte leiXing;
	private String qiWangChengShi;
	private int yiSheng;
	/**
	 * Byte from -128 to 127, default 0; no rule here links it to the other byte or to the Date.
	 */
	private byte yiGuanBi;
	private int yongHu;
	private String zuoGuoBuWei;

	public Date getChuangJianShiJian() {
		return chuangJianShiJian;
	}

	public String getGaiBianBuWei() {
		return gaiBianBuWei;
	}

	public int getId() {
		return id;
	}

	public byte getLeiXing() {
		return leiXing;
	}

	public String getQiWangChengShi() {
		return qiWangChengShi;
	}

	public byte getYiGuanBi() {
		return yiGuanBi;
	}

	public int getYiSheng() {
		return yiSheng;
	}

	public int getYongHu() {
		return yongHu;
	}

	public String getZuoGuoBuWei() {
		return zuoGuoBuWei;
	}

	public void setChuangJianShiJian(Date chuangJianShiJian) {
		this.chuangJianShiJian = chuangJianShiJian;
	}

	public void setGaiBianBuWei(String gaiBianBuWei) {
		this.gaiBianBuWei = gaiBianBuWei;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLeiXing(byte leiXing) {
		this.leiXing = leiXing;
	}

	public void setQiWangChengShi(String qiWangChengShi) {
		this.qiWangChengShi = qiWangChengShi;
	}

	public void setYiGuanBi(byte yiGuanBi) {
		this.yiGuanBi = yiGuanBi;
	}

	public void setYiSheng(int yiSheng) {
		this.yiSheng = yiSheng;
	}

	public void setYongHu(int yongHu) {
		this.yongHu = yongHu;
	}

	public void setZuoGuoBuWei(String zuoGuoBuWei) {
		this.zuoGuoBuWei = zuoGuoBuWei;
	}
}
