/*
 * Mutable holder for an int, two strings and a Date, set and read through plain accessors with no
 * checks or copying.
 */
package com.ralvilor.mobileapp.db.entities;

import java.util.Date;

public class YiShengZiXunJianJie {
	private String huiDa;
	private int id;
	private String wenTi;
	/**
	 * Kept by reference, so mutating the Date afterwards changes this field.
	 */
	private Date ziXunShiJian;
	
	public String getHuiDa() {
		return huiDa;
	}
	public int getId() {
		return id;
	}
	public String getWenTi() {
		return wenTi;
	}
	public Date getZiXunShiJian() {
		return ziXunShiJian;
	}
	public void setHuiDa(String huiDa) {
		this.huiDa = huiDa;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setWenTi(String wenTi) {
		this.wenTi = wenTi;
	}
	public void setZiXunShiJian(Date ziXunShiJian) {
		this.ziXunShiJian = ziXunShiJian;
	}
}
