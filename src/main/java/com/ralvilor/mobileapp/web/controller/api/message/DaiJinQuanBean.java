/*
 * Mutable data holder with no logic: every getter returns its field and every setter stores its
 * argument as given, with no checks. Arrays of it travel in DaiJinQuanLiShiResponse, and a single
 * one travels in DuiHuanDaiJinQuanResponse.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

import java.util.Date;

public class DaiJinQuanBean {
	private String beiZhu;
	private int id;
	/**
	 * The Date setters keep the caller's object itself, so changing that Date later also changes
	 * this bean.
	 */
	private Date jieShuShiJian;

	private Date kaiShiShiJian;

	private int  mianZhi;
	private String mingCheng;
	private int  shengYuTianShu;
	private int  shiYongTeMai;
	/**
	 * Any byte is accepted here; nothing in this class limits it to a set of codes.
	 */
	private byte  zhuangTai;

	public String getBeiZhu() {
		return beiZhu;
	}

	public int getId() {
		return id;
	}

	public Date getJieShuShiJian() {
		return jieShuShiJian;
	}

	public Date getKaiShiShiJian() {
		return kaiShiShiJian;
	}

	public int getMianZhi() {
		return mianZhi;
	}

	public String getMingCheng() {
		return mingCheng;
	}

	public int getShengYuTianShu() {
		return shengYuTianShu;
	}

	public int getShiYongTeMai() {
		return shiYongTeMai;
	}

	public byte getZhuangTai() {
		return zhuangTai;
	}

	public void setBeiZhu(String beiZhu) {
		this.beiZhu = beiZhu;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setJieShuShiJian(Date jieShuShiJian) {
		this.jieShuShiJian = jieShuShiJian;
	}

	public void setKaiShiShiJian(Date kaiShiShiJian) {
		this.kaiShiShiJian = kaiShiShiJian;
	}

	public void setMianZhi(int mianZhi) {
		this.mianZhi = mianZhi;
	}

	public void setMingCheng(String mingCheng) {
		this.mingCheng = mingCheng;
	}

	public void setShengYuTianShu(int shengYuTianShu) {
		this.shengYuTianShu = shengYuTianShu;
	}

	public void setShiYongTeMai(int shiYongTeMai) {
		this.shiYongTeMai = shiYongTeMai;
	}

	public void setZhuangTai(byte zhuangTai) {
		this.zhuangTai = zhuangTai;
	}

}
