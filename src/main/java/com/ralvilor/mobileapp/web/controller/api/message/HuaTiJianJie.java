/*
 * Plain data holder built from primitive, String, array and nested YongHuJianJie fields, with a
 * getter and setter for each and no validation. Arrays of it travel in HuaTiLiShiResponse.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

public class HuaTiJianJie {
	private int banKuan;
	/**
	 * Both time fields are kept as Strings, not Dates, so their format is whatever the caller put
	 * in.
	 */
	private String chuangJianShiJian;
	private int id;
	/**
	 * kePingLun and shiHTML are ints used as values, not booleans, so any number can be stored in
	 * them.
	 */
	private int kePingLun;
	/**
	 * The nested object is stored by reference and stays null until it is set.
	 */
	private YongHuJianJie louZhuJianJie;
	private int pingLunShu;
	private int shiHTML;
	/**
	 * The setter stores the array as given, with no copy and no check for null entries.
	 */
	private String[] tuPians;
	/**
	 * Any byte is accepted here.
	 */
	private byte yiShanChu;
	private int yueDuShu;
	private int zanShu;
	private String zhaiYao;
	private String zuiHouPingLunShiJian;

	public int getBanKuan() {
		return banKuan;
	}

	public void setBanKuan(int banKuan) {
		this.banKuan = banKuan;
	}

	public String getChuangJianShiJian() {
		return chuangJianShiJian;
	}

	public void setChuangJianShiJian(String chuangJianShiJian) {
		this.chuangJianShiJian = chuangJianShiJian;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public YongHuJianJie getLouZhuJianJie() {
		return louZhuJianJie;
	}

	public void setLouZhuJianJie(YongHuJianJie louZhuJianJie) {
		this.louZhuJianJie = louZhuJianJie;
	}

	public int getPingLunShu() {
		return pingLunShu;
	}

	public void setPingLunShu(int pingLunShu) {
		this.pingLunShu = pingLunShu;
	}

	public int getShiHTML() {
		return shiHTML;
	}

	public void setShiHTML(int shiHTML) {
		this.shiHTML = shiHTML;
	}

	public String[] getTuPians() {
		return tuPians;
	}

	public void setTuPians(String[] tuPians) {
		this.tuPians = tuPians;
	}

	public byte getYiShanChu() {
		return yiShanChu;
	}

	public void setYiShanChu(byte yiShanChu) {
		this.yiShanChu = yiShanChu;
	}

	public int getYueDuShu() {
		return yueDuShu;
	}

	public void setYueDuShu(int yueDuShu) {
		this.yueDuShu = yueDuShu;
	}

	public int getZanShu() {
		return zanShu;
	}

	public void setZanShu(int zanShu) {
		this.zanShu = zanShu;
	}

	public String getZhaiYao() {
		return zhaiYao;
	}

	public void setZhaiYao(String zhaiYao) {
		this.zhaiYao = zhaiYao;
	}

	public String getZuiHouPingLunShiJian() {
		return zuiHouPingLunShiJian;
	}

	public void setZuiHouPingLunShiJian(String zuiHouPingLunShiJian) {
		this.zuiHouPingLunShiJian = zuiHouPingLunShiJian;
	}

	public int getKePingLun() {
		return kePingLun;
	}

	public void setKePingLun(int kePingLun) {
		this.kePingLun = kePingLun;
	}

}
