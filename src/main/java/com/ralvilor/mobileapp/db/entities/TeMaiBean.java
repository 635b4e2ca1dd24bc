/*
 * Holds one record as private fields, each with a plain getter and setter and no other logic.
 * Callers fill it through the setters and read it back through the getters. Nothing here checks a
 * value or links one field to another, so each field holds whatever was last set, or the Java
 * default (null for objects, 0 for numbers) if it was never set. It is Serializable, so the fields
 * declared below make up its serialized form.
 */
package com.ralvilor.mobileapp.db.entities;

import java.io.Serializable;
import java.util.Date;

public class TeMaiBean implements Serializable{
	

	/**
	 * A fixed serialVersionUID lets Java serialization accept streams written before compatible
	 * field changes, such as an added field, which is then left at its default when read.
	 */
	private static final long serialVersionUID = 1L;
	private String biaoTi;
	private Date chuangJianShiJian;
	/**
	 * The int counters and ids in this class take any int, including zero and negatives, because
	 * the setters store the argument without a check.
	 */
	private int fanLi;
	private String fuTu;
	private String huoDongXiangMu;
	private int id;
	private String jiangXiang;
	private Date jieShuShiJian;
	private Date kaiShiShiJian;
	/**
	 * The byte fields keYuYue, shiTeMai, yuYueYouXiaoQi and zhuangTai hold only -128 to 127; an
	 * int must be cast to fit, and the cast wraps, so (byte)200 becomes -56.
	 */
	private byte keYuYue;
	private int keYuYueShu;
	private int kouChuJiFen;
	private byte shiTeMai;
	/**
	 * teMaiJia and yuanJia are Strings, so no numeric parsing, rounding or comparison happens
	 * here; any text, or null, is kept as given.
	 */
	private String teMaiJia;
	private int xiangMu;
	private String xiangQing;
	private int yiChouZhongRenShu;
	private int yiYuan;
	private String yiYuanDiZhi;
	private String yiYuanMingCheng;
	private int yiYuYueShu;
	private String yuanJia;
	private int yuYueJin;
	private byte yuYueYouXiaoQi;
	private byte zhuangTai;
	private String zhuTu;
	private int shengYuTianShu;//剩余天数
	private String gouMaiXuZhi;//购买须知；  

	
	public String getBiaoTi() {
		return biaoTi;
	}
	public Date getChuangJianShiJian() {
		return chuangJianShiJian;
	}
	public int getFanLi() {
		return fanLi;
	}
	public String getFuTu() {
		return fuTu;
	}
	public String getHuoDongXiangMu() {
		return huoDongXiangMu;
	}
	public int getId() {
		return id;
	}
	public String getJiangXiang() {
		return jiangXiang;
	}
	/**
	 * Returns the stored Date object itself, so a caller that mutates it changes this bean's value
	 * too.
	 */
	public Date getJieShuShiJian() {
		return jieShuShiJian;
	}
	public Date getKaiShiShiJian() {
		return kaiShiShiJian;
	}
	public byte getKeYuYue() {
		return keYuYue;
	}
	public int getKeYuYueShu() {
		return keYuYueShu;
	}
	public int getKouChuJiFen() {
		return kouChuJiFen;
	}
	public byte getShiTeMai() {
		return shiTeMai;
	}
	
	public String getTeMaiJia() {
		return teMaiJia;
	}
	public int getXiangMu() {
		return xiangMu;
	}
	public String getXiangQing() {
		return xiangQing;
	}
	public int getYiChouZhongRenShu() {
		return yiChouZhongRenShu;
	}
	public int getYiYuan() {
		return yiYuan;
	}
	public String getYiYuanDiZhi() {
		return yiYuanDiZhi;
	}
	public String getYiYuanMingCheng() {
		return yiYuanMingCheng;
	}
	public int getYiYuYueShu() {
		return yiYuYueShu;
	}
	public String getYuanJia() {
		return yuanJia;
	}
	public int getYuYueJin() {
		return yuYueJin;
	}
	public byte getYuYueYouXiaoQi() {
		return yuYueYouXiaoQi;
	}
	public byte getZhuangTai() {
		return zhuangTai;
	}
	public String getZhuTu() {
		return zhuTu;
	}
	public void setBiaoTi(String biaoTi) {
		this.biaoTi = biaoTi;
	}
	public void setChuangJianShiJian(Date chuangJianShiJian) {
		this.chuangJianShiJian = chuangJianShiJian;
	}
	public void setFanLi(int fanLi) {
		this.fanLi = fanLi;
	}
	public void setFuTu(String fuTu) {
		this.fuTu = fuTu;
	}
	public void setHuoDongXiangMu(String huoDongXiangMu) {
		this.huoDongXiangMu = huoDongXiangMu;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setJiangXiang(String jiangXiang) {
		this.jiangXiang = jiangXiang;
	}
	public void setJieShuShiJian(Date jieShuShiJian) {
		this.jieShuShiJian = jieShuShiJian;
	}
	/**
	 * Stores the caller's Date reference as-is, so later changes to that Date through the caller's
	 * variable show up here.
	 */
	public void setKaiShiShiJian(Date kaiShiShiJian) {
		this.kaiShiShiJian = kaiShiShiJian;
	}
	public void setKeYuYue(byte keYuYue) {
		this.keYuYue = keYuYue;
	}
	public void setKeYuYueShu(int keYuYueShu) {
		this.keYuYueShu = keYuYueShu;
	}
	public void setKouChuJiFen(int kouChuJiFen) {
		this.kouChuJiFen = kouChuJiFen;
	}
	public void setShiTeMai(byte shiTeMai) {
		this.shiTeMai = shiTeMai;
	}
	public void setTeMaiJia(String teMaiJia) {
		this.teMaiJia = teMaiJia;
	}
	public void setXiangMu(int xiangMu) {
		this.xiangMu = xiangMu;
	}
	public void setXiangQing(String xiangQing) {
		this.xiangQing = xiangQing;
	}
	public void setYiChouZhongRenShu(int yiChouZhongRenShu) {
		this.yiChouZhongRenShu = yiChouZhongRenShu;
	}
	public void setYiYuan(int yiYuan) {
		this.yiYuan = yiYuan;
	}
	public void setYiYuanDiZhi(String yiYuanDiZhi) {
		this.yiYuanDiZhi = yiYuanDiZhi;
	}
	public void setYiYuanMingCheng(String yiYuanMingCheng) {
		this.yiYuanMingCheng = yiYuanMingCheng;
	}
	public void setYiYuYueShu(int yiYuYueShu) {
		this.yiYuYueShu = yiYuYueShu;
	}
	public void setYuanJia(String yuanJia) {
		this.yuanJia = yuanJia;
	}
	public void setYuYueJin(int yuYueJin) {
		this.yuYueJin = yuYueJin;
	}
	public void setYuYueYouXiaoQi(byte yuYueYouXiaoQi) {
		this.yuYueYouXiaoQi = yuYueYouXiaoQi;
	}
	public void setZhuangTai(byte zhuangTai) {
		this.zhuangTai = zhuangTai;
	}
	public void setZhuTu(String zhuTu) {
		this.zhuTu = zhuTu;
	}
	/**
	 * The value is read and written only as a plain field; nothing in this class works it out from
	 * kaiShiShiJian or jieShuShiJian.
	 */
	public int getShengYuTianShu() {
		return shengYuTianShu;
	}
	public void setShengYuTianShu(int shengYuTianShu) {
		this.shengYuTianShu = shengYuTianShu;
	}

	public String getGouMaiXuZhi() {
		return gouMaiXuZhi;
	}

	public void setGouMaiXuZhi(String gouMaiXuZhi) {
		this.gouMaiXuZhi = gouMaiXuZhi;
	}

}
