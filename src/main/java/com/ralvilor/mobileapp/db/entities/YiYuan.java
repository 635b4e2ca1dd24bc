/*
 * Serializable bean of fifteen private fields (an int, a Date, a float, a byte and eleven
 * strings), each stored and returned as given by its getter and setter with no checks or copies.
 */
package com.ralvilor.mobileapp.db.entities;

import java.io.Serializable;
import java.util.Date;

public class YiYuan implements Serializable {
	/**
	 * Fixed serialization version; with it held at 1L, data written before a field is added still
	 * deserializes, and the new field is left at its default.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Unset fields read as 0 or null.
	 */
	private int id;
	private String chengShi;
	private Date chuangJianShiJian;
	private String dianHua;
	private String diZhi;
	private String jianJie;
	private String logo;
	private String mingCheng;
	private String shengFen;
	/**
	 * Single-precision float, so a value such as 4.1 is stored as the nearest float, not exactly.
	 */
	private float xingJi;
	private String yeWuJiBie;
	private String yingYeShiJian;
	/**
	 * Accepts -128 to 127; casting a wider int keeps only the low eight bits, so 200 becomes -56.
	 */
	private byte yiRenZheng;
	private String ziXunDianHua;
	private String ziZhi;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getChengShi() {
		return chengShi;
	}

	public void setChengShi(String chengShi) {
		this.chengShi = chengShi;
	}

	public Date getChuangJianShiJian() {
		return chuangJianShiJian;
	}

	/**
	 * Keeps the caller's Date object, so later changes to it show through the getter.
	 */
	public void setChuangJianShiJian(Date chuangJianShiJian) {
		this.chuangJianShiJian = chuangJianShiJian;
	}

	public String getDianHua() {
		return dianHua;
	}

	public void setDianHua(String dianHua) {
		this.dianHua = dianHua;
	}

	public String getDiZhi() {
		return diZhi;
	}

	public void setDiZhi(String diZhi) {
		this.diZhi = diZhi;
	}

	public String getJianJie() {
		return jianJie;
	}

	public void setJianJie(String jianJie) {
		this.jianJie = jianJie;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getMingCheng() {
		return mingCheng;
	}

	public void setMingCheng(String mingCheng) {
		this.mingCheng = mingCheng;
	}

	public String getShengFen() {
		return shengFen;
	}

	public void setShengFen(String shengFen) {
		this.shengFen = shengFen;
	}

	public float getXingJi() {
		return xingJi;
	}

	public void setXingJi(float xingJi) {
		this.xingJi = xingJi;
	}

	public String getYeWuJiBie() {
		return yeWuJiBie;
	}

	public void setYeWuJiBie(String yeWuJiBie) {
		this.yeWuJiBie = yeWuJiBie;
	}

	public String getYingYeShiJian() {
		return yingYeShiJian;
	}

	public void setYingYeShiJian(String yingYeShiJian) {
		this.yingYeShiJian = yingYeShiJian;
	}

	public byte getYiRenZheng() {
		return yiRenZheng;
	}

	public void setYiRenZheng(byte yiRenZheng) {
		this.yiRenZheng = yiRenZheng;
	}

	public String getZiXunDianHua() {
		return ziXunDianHua;
	}

	public void setZiXunDianHua(String ziXunDianHua) {
		this.ziXunDianHua = ziXunDianHua;
	}

	public String getZiZhi() {
		return ziZhi;
	}

	public void setZiZhi(String ziZhi) {
		this.ziZhi = ziZhi;
	}
}
