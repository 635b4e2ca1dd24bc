/*
 * Holds one record's values, including a String array and a float, through plain getters and
 * setters with no validation. Unlike UserBean, it is not Serializable and declares no
 * serialVersionUID.
 */
package com.ralvilor.mobileapp.db.entities;

import java.util.Date;

/**
 * 医生信息
 */
public class YiShengBeanV2 {
	
	private String beiJingTu;
	private String chengShi;
	private Date chuangJianShiJian;
	/**
	 * A byte holds only -128 to 127, and casting an int wraps, so (byte)128 becomes -128.
	 */
	private byte congYeNianXian;
	private int id;
	private String jianJie;
	private String shengFen;
	private int shouShuShuLiang;
	private String touXiang;
	/**
	 * Defaults to null, not an empty array, until setTuiJianLiYous is called, so callers that loop
	 * over it must handle null.
	 */
	private String[] tuiJianLiYous;
	/**
	 * A binary float, so a decimal such as 4.1 is held as the nearest float value, not exactly.
	 */
	private float xingJi;
	private String xingMing;
	private String xueLi;
	//医生认证
	private byte yiRenZheng;
	private int yiYuan;
	private int yongHu;
	private String ziZhi;
	
	public String getBeiJingTu() {
		return beiJingTu;
	}
	public String getChengShi() {
		return chengShi;
	}
	public Date getChuangJianShiJian() {
		return chuangJianShiJian;
	}
	public byte getCongYeNianXian() {
		return congYeNianXian;
	}
	
	public int getId() {
		return id;
	}
	public String getJianJie() {
		return jianJie;
	}
	public String getShengFen() {
		return shengFen;
	}
	public int getShouShuShuLiang() {
		return shouShuShuLiang;
	}
	public String getTouXiang() {
		return touXiang;
	}
	public String[] getTuiJianLiYous() {
		return tuiJianLiYous;
	}
	public float getXingJi() {
		return xingJi;
	}
	public String getXingMing() {
		return xingMing;
	}
	public String getXueLi() {
		return xueLi;
	}
	public byte getYiRenZheng() {
		return yiRenZheng;
	}
	public int getYiYuan() {
		return yiYuan;
	}
	public int getYongHu() {
		return yongHu;
	}
	public String getZiZhi() {
		return ziZhi;
	}
	public void setBeiJingTu(String beiJingTu) {
		this.beiJingTu = beiJingTu;
	}
	public void setChengShi(String chengShi) {
		this.chengShi = chengShi;
	}
	/**
	 * Keeps the caller's Date reference, so later mutation of that Date changes this bean.
	 */
	public void setChuangJianShiJian(Date chuangJianShiJian) {
		this.chuangJianShiJian = chuangJianShiJian;
	}
	public void setCongYeNianXian(byte congYeNianXian) {
		this.congYeNianXian = congYeNianXian;
	}

	public void setId(int id) {
		this.id = id;
	}
	public void setJianJie(String jianJie) {
		this.jianJie = jianJie;
	}
	public void setShengFen(String shengFen) {
		this.shengFen = shengFen;
	}
	public void setShouShuShuLiang(int shouShuShuLiang) {
		this.shouShuShuLiang = shouShuShuLiang;
	}
	public void setTouXiang(String touXiang) {
		this.touXiang = touXiang;
	}
	/**
	 * Stores the caller's array itself; changing an element through either reference, or through
	 * the array getTuiJianLiYous returns, changes this bean.
	 */
	public void setTuiJianLiYous(String[] tuiJianLiYous) {
		this.tuiJianLiYous = tuiJianLiYous;
	}
	public void setXingJi(float xingJi) {
		this.xingJi = xingJi;
	}
	public void setXingMing(String xingMing) {
		this.xingMing = xingMing;
	}
	public void setXueLi(String xueLi) {
		this.xueLi = xueLi;
	}
	public void setYiRenZheng(byte yiRenZheng) {
		this.yiRenZheng = yiRenZheng;
	}
	public void setYiYuan(int yiYuan) {
		this.yiYuan = yiYuan;
	}
	public void setYongHu(int yongHu) {
		this.yongHu = yongHu;
	}
	public void setZiZhi(String ziZhi) {
		this.ziZhi = ziZhi;
	}
	
	

}
