/*
 * Serializable bean for one record keyed by a YongHuTeMaiPK, with four strings, five Dates, two
 * bytes and a float beside it. Accessors only store and return values; no ordering among the Dates
 * or link between the byte codes and other fields is checked here.
 */
package com.ralvilor.mobileapp.db.entities;

import java.io.Serializable;
import java.util.Date;

public class YongHuTeMai implements Serializable {

	/**
	 * The YongHuTeMaiPK key is serialized along with this object, which works because that class
	 * is Serializable too.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Null until setId runs; with no equals override here, two instances holding equal keys still
	 * differ under equals.
	 */
	private YongHuTeMaiPK id;
	private String juJueTuiKuanLiYou;
	private String miMa;
	private Date shengQingTuiKuanShiJian;
	private String shouJiHaoMa;
	private byte tuiKuanJieGuo;
	private String tuiKuanLiYou;
	private Date tuiKuanShiJian;
	private Date xiaoFeiShiJian;
	/**
	 * Float keeps an amount such as 0.1 only approximately, and sums of many such values can
	 * drift.
	 */
	private float yuYueJin;
	private Date yuYueShiJian;
	private Date zhiFuShiJian;
	/**
	 * Any byte from -128 to 127 is accepted and defaults to 0.
	 */
	private byte zhuangTai;

	public YongHuTeMaiPK getId() {
		return id;
	}

	public void setId(YongHuTeMaiPK id) {
		this.id = id;
	}

	public String getJuJueTuiKuanLiYou() {
		return juJueTuiKuanLiYou;
	}

	public void setJuJueTuiKuanLiYou(String juJueTuiKuanLiYou) {
		this.juJueTuiKuanLiYou = juJueTuiKuanLiYou;
	}

	public String getMiMa() {
		return miMa;
	}

	public void setMiMa(String miMa) {
		this.miMa = miMa;
	}

	public Date getShengQingTuiKuanShiJian() {
		return shengQingTuiKuanShiJian;
	}

	public void setShengQingTuiKuanShiJian(Date shengQingTuiKuanShiJian) {
		this.shengQingTuiKuanShiJian = shengQingTuiKuanShiJian;
	}

	public String getShouJiHaoMa() {
		return shouJiHaoMa;
	}

	public void setShouJiHaoMa(String shouJiHaoMa) {
		this.shouJiHaoMa = shouJiHaoMa;
	}

	public byte getTuiKuanJieGuo() {
		return tuiKuanJieGuo;
	}

	public void setTuiKuanJieGuo(byte tuiKuanJieGuo) {
		this.tuiKuanJieGuo = tuiKuanJieGuo;
	}

	public String getTuiKuanLiYou() {
		return tuiKuanLiYou;
	}

	public void setTuiKuanLiYou(String tuiKuanLiYou) {
		this.tuiKuanLiYou = tuiKuanLiYou;
	}

	public Date getTuiKuanShiJian() {
		return tuiKuanShiJian;
	}

	public void setTuiKuanShiJian(Date tuiKuanShiJian) {
		this.tuiKuanShiJian = tuiKuanShiJian;
	}

	public Date getXiaoFeiShiJian() {
		return xiaoFeiShiJian;
	}

	public void setXiaoFeiShiJian(Date xiaoFeiShiJian) {
		this.xiaoFeiShiJian = xiaoFeiShiJian;
	}

	public float getYuYueJin() {
		return yuYueJin;
	}

	public void setYuYueJin(float yuYueJin) {
		this.yuYueJin = yuYueJin;
	}

	public Date getYuYueShiJian() {
		return yuYueShiJian;
	}

	public void setYuYueShiJian(Date yuYueShiJian) {
		this.yuYueShiJian = yuYueShiJian;
	}

	public Date getZhiFuShiJian() {
		return zhiFuShiJian;
	}

	public void setZhiFuShiJian(Date zhiFuShiJian) {
		this.zhiFuShiJian = zhiFuShiJian;
	}

	public byte getZhuangTai() {
		return zhuangTai;
	}

	public void setZhuangTai(byte zhuangTai) {
		this.zhuangTai = zhuangTai;
	}
}
