/*
 * Serializable bean for one record made of three ints, a string and a Date, each stored and
 * returned unchanged by its getter and setter.
 */
package com.ralvilor.mobileapp.db.entities;

import java.io.Serializable;
import java.util.Date;

public class YongHuPingJia implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	/**
	 * No range is enforced here; any int, including negatives, is accepted and returned as given.
	 */
	private int manYiDu;
	private String neiRong;
	private Date pingJiaShiJian;
	private int yiSheng;
	private String yongHuMing;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getManYiDu() {
		return manYiDu;
	}

	public void setManYiDu(int manYiDu) {
		this.manYiDu = manYiDu;
	}

	public String getNeiRong() {
		return neiRong;
	}

	public void setNeiRong(String neiRong) {
		this.neiRong = neiRong;
	}

	public Date getPingJiaShiJian() {
		return pingJiaShiJian;
	}

	/**
	 * Keeps the caller's Date instance, so later changes to that object show through this getter.
	 */
	public void setPingJiaShiJian(Date pingJiaShiJian) {
		this.pingJiaShiJian = pingJiaShiJian;
	}

	public int getYiSheng() {
		return yiSheng;
	}

	public void setYiSheng(int yiSheng) {
		this.yiSheng = yiSheng;
	}

	public String getYongHuMing() {
		return yongHuMing;
	}

	public void setYongHuMing(String yongHuMing) {
		this.yongHuMing = yongHuMing;
	}
}
