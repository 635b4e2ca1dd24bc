/*
 * Holds one user's values in private fields, each with a getter and setter that store or return
 * the value unchanged. Nothing validates input or relates fields, so an unset object field stays
 * null and an unset number stays 0. Being Serializable, its declared fields make up its serialized
 * form.
 */
package com.ralvilor.mobileapp.db.entities;

import java.io.Serializable;
import java.util.Date;

/**
 * 用户信息
 */
public class UserBean implements Serializable {
	

	/**
	 * Keeping this constant fixed lets Java serialization read streams written before compatible
	 * field changes; fields missing from an old stream come back at their defaults.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * A primitive int, so an instance that was never given an id reports 0 rather than null.
	 */
	private int id;
	//城市
	private String chengShi;
	//创建时间
	private Date chuangJianShiJian;
	//可改变的部位
	private String gaiBianBuWei;
	//简介
	private String jianJie;
	//积分
	private int jiFen;
	//积购
	private int jiGou;
	//年龄段
	private String nianLingDuan;
	//昵称
	private String niCheng;
	//省份
	private String shengFen;
	//手机号码
	private String shouJiHaoMa;
	//头像
	private String touXiang;
	//性别
	private byte xingBie;
	//验证码时间
	private Date yanZhengMaShiJian;
	//账户号
	private String zhangHuHao;
	//状态时间
	private Date zhuangTaiShiJian;
	//做过的部位
	private String zuoGuoBuWei;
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
	 * Stores the caller's Date reference; getChuangJianShiJian returns that same object, so
	 * mutating it on either side changes this bean.
	 */
	public void setChuangJianShiJian(Date chuangJianShiJian) {
		this.chuangJianShiJian = chuangJianShiJian;
	}
	public String getGaiBianBuWei() {
		return gaiBianBuWei;
	}
	public void setGaiBianBuWei(String gaiBianBuWei) {
		this.gaiBianBuWei = gaiBianBuWei;
	}
	public String getJianJie() {
		return jianJie;
	}
	public void setJianJie(String jianJie) {
		this.jianJie = jianJie;
	}
	public int getJiFen() {
		return jiFen;
	}
	/**
	 * No bound is checked, so negative or very large values are stored as given.
	 */
	public void setJiFen(int jiFen) {
		this.jiFen = jiFen;
	}
	public int getJiGou() {
		return jiGou;
	}
	public void setJiGou(int jiGou) {
		this.jiGou = jiGou;
	}
	public String getNianLingDuan() {
		return nianLingDuan;
	}
	public void setNianLingDuan(String nianLingDuan) {
		this.nianLingDuan = nianLingDuan;
	}
	public String getNiCheng() {
		return niCheng;
	}
	public void setNiCheng(String niCheng) {
		this.niCheng = niCheng;
	}
	public String getShengFen() {
		return shengFen;
	}
	public void setShengFen(String shengFen) {
		this.shengFen = shengFen;
	}
	public String getShouJiHaoMa() {
		return shouJiHaoMa;
	}
	public void setShouJiHaoMa(String shouJiHaoMa) {
		this.shouJiHaoMa = shouJiHaoMa;
	}
	public String getTouXiang() {
		return touXiang;
	}
	public void setTouXiang(String touXiang) {
		this.touXiang = touXiang;
	}
	public byte getXingBie() {
		return xingBie;
	}
	/**
	 * Takes a byte, so an int argument must be cast, and the cast wraps: (byte)130 becomes -126.
	 */
	public void setXingBie(byte xingBie) {
		this.xingBie = xingBie;
	}
	public Date getYanZhengMaShiJian() {
		return yanZhengMaShiJian;
	}
	/**
	 * Like the other Date setters, this shares the caller's object rather than storing a snapshot
	 * of the time.
	 */
	public void setYanZhengMaShiJian(Date yanZhengMaShiJian) {
		this.yanZhengMaShiJian = yanZhengMaShiJian;
	}
	public String getZhangHuHao() {
		return zhangHuHao;
	}
	public void setZhangHuHao(String zhangHuHao) {
		this.zhangHuHao = zhangHuHao;
	}
	public Date getZhuangTaiShiJian() {
		return zhuangTaiShiJian;
	}
	public void setZhuangTaiShiJian(Date zhuangTaiShiJian) {
		this.zhuangTaiShiJian = zhuangTaiShiJian;
	}
	public String getZuoGuoBuWei() {
		return zuoGuoBuWei;
	}
	public void setZuoGuoBuWei(String zuoGuoBuWei) {
		this.zuoGuoBuWei = zuoGuoBuWei;
	}
	
	

}
