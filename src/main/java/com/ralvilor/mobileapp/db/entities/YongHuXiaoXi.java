/*
 * Serializable bean for one record of three ints, a Date and a string, each accessor storing and
 * returning values unchanged.
 */
package com.ralvilor.mobileapp.db.entities;

import java.io.Serializable;
import java.util.Date;

public class YongHuXiaoXi implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private Date chuangJianShiJian;
	/**
	 * Two separate int fields; nothing here requires them to differ or to be non-zero, and both
	 * default to 0.
	 */
	private int faSongZhe;
	private int yongHu;
	private String zhengWen;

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
	 * Keeps the given Date instance by reference.
	 */
	public void setChuangJianShiJian(Date chuangJianShiJian) {
		this.chuangJianShiJian = chuangJianShiJian;
	}

	public int getFaSongZhe() {
		return faSongZhe;
	}

	public void setFaSongZhe(int faSongZhe) {
		this.faSongZhe = faSongZhe;
	}

	public int getYongHu() {
		return yongHu;
	}

	public void setYongHu(int yongHu) {
		this.yongHu = yongHu;
	}

	public String getZhengWen() {
		return zhengWen;
	}

	public void setZhengWen(String zhengWen) {
		this.zhengWen = zhengWen;
	}
}
