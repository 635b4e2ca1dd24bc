/*
 * Serializable bean sharing YongHuTeMai's key type and twelve of its fields, by name and type, and
 * adding four int fields, the string outTradeNo and a third byte; it has no float field. Values
 * pass through plain accessors only, so moving data between the two classes means copying each
 * shared getter into its setter by hand.
 */
package com.ralvilor.mobileapp.db.entities;

import java.io.Serializable;
import java.util.Date;

public class YongHuTeMaiBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Int fields start at 0 and hold whole numbers up to 2147483647; none of them is derived from
	 * the others in this class.
	 */
	private int daiJinQuan;
	private int daiJinQuanDiKou;
	/**
	 * A key object set here is shared, not copied, so passing the same YongHuTeMaiPK to this and a
	 * YongHuTeMai ties both to its later changes.
	 */
	private YongHuTeMaiPK id;
	private int jinE;
	private String juJueTuiKuanLiYou;
	private String miMa;
	/**
	 * Any text or null is kept exactly; no format or length is checked.
	 */
	private String outTradeNo;
	private Date shengQingTuiKuanShiJian;
	private String shouJiHaoMa;
	private byte tuiKuanJieGuo;
	private int tuiKuanJinE;
	private String tuiKuanLiYou;
	private Date tuiKuanShiJian;
	private Date xiaoFeiShiJian;
	private Date yuYueShiJian;
	/**
	 * Defaults to 0; codes must fit a byte, -128 to 127.
	 */
	private byte zhiFuFangShi;
	private Date zhiFuShiJian;
	/**
	 * Nothing here keeps this byte consistent with tuiKuanJieGuo, tuiKuanJinE or the Date fields.
	 */
	private byte zhuangTai;

	public int getDaiJinQuan() {
		return daiJinQuan;
	}

	public int getDaiJinQuanDiKou() {
		return daiJinQuanDiKou;
	}

	public YongHuTeMaiPK getId() {
		return id;
	}

	public int getJinE() {
		return jinE;
	}

	public String getJuJueTuiKuanLiYou() {
		return juJueTuiKuanLiYou;
	}

	public String getMiMa() {
		return miMa;
	}

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public Date getShengQingTuiKuanShiJian() {
		return shengQingTuiKuanShiJian;
	}

	public String getShouJiHaoMa() {
		return shouJiHaoMa;
	}

	public byte getTuiKuanJieGuo() {
		return tuiKuanJieGuo;
	}

	public int getTuiKuanJinE() {
		return tuiKuanJinE;
	}

	public String getTuiKuanLiYou() {
		return tuiKuanLiYou;
	}

	public Date getTuiKuanShiJian() {
		return tuiKuanShiJian;
	}

	public Date getXiaoFeiShiJian() {
		return xiaoFeiShiJian;
	}

	public Date getYuYueShiJian() {
		return yuYueShiJian;
	}

	public byte getZhiFuFangShi() {
		return zhiFuFangShi;
	}

	public Date getZhiFuShiJian() {
		return zhiFuShiJian;
	}

	public byte getZhuangTai() {
		return zhuangTai;
	}

	public void setDaiJinQuan(int daiJinQuan) {
		this.daiJinQuan = daiJinQuan;
	}

	public void setDaiJinQuanDiKou(int daiJinQuanDiKou) {
		this.daiJinQuanDiKou = daiJinQuanDiKou;
	}

	public void setId(YongHuTeMaiPK id) {
		this.id = id;
	}

	public void setJinE(int jinE) {
		this.jinE = jinE;
	}

	public void setJuJueTuiKuanLiYou(String juJueTuiKuanLiYou) {
		this.juJueTuiKuanLiYou = juJueTuiKuanLiYou;
	}

	public void setMiMa(String miMa) {
		this.miMa = miMa;
	}

	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}

	public void setShengQingTuiKuanShiJian(Date shengQingTuiKuanShiJian) {
		this.shengQingTuiKuanShiJian = shengQingTuiKuanShiJian;
	}

	public void setShouJiHaoMa(String shouJiHaoMa) {
		this.shouJiHaoMa = shouJiHaoMa;
	}

	public void setTuiKuanJieGuo(byte tuiKuanJieGuo) {
		this.tuiKuanJieGuo = tuiKuanJieGuo;
	}

	public void setTuiKuanJinE(int tuiKuanJinE) {
		this.tuiKuanJinE = tuiKuanJinE;
	}

	public void setTuiKuanLiYou(String tuiKuanLiYou) {
		this.tuiKuanLiYou = tuiKuanLiYou;
	}

	public void setTuiKuanShiJian(Date tuiKuanShiJian) {
		this.tuiKuanShiJian = tuiKuanShiJian;
	}

	public void setXiaoFeiShiJian(Date xiaoFeiShiJian) {
		this.xiaoFeiShiJian = xiaoFeiShiJian;
	}

	public void setYuYueShiJian(Date yuYueShiJian) {
		this.yuYueShiJian = yuYueShiJian;
	}

	public void setZhiFuFangShi(byte zhiFuFangShi) {
		this.zhiFuFangShi = zhiFuFangShi;
	}

	public void setZhiFuShiJian(Date zhiFuShiJian) {
		this.zhiFuShiJian = zhiFuShiJian;
	}

	public void setZhuangTai(byte zhuangTai) {
		this.zhuangTai = zhuangTai;
	}
}
