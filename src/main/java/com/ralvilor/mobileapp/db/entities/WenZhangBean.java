/*
 * Holds one record's values in private fields with plain getters and setters and no logic. It is
 * Serializable, with a fixed serialVersionUID, so its declared fields make up its serialized form.
 */
package com.ralvilor.mobileapp.db.entities;

import java.io.Serializable;
import java.util.Date;

public class WenZhangBean implements Serializable {
	
	
	private static final long serialVersionUID = 1L;
	private String biaoTi;
	private Date chuangJianShiJian;
	private int id;
	/**
	 * A byte, so only -128 to 127 fit; a cast from int wraps larger values.
	 */
	private byte leiXing;
	private int xiangMu;
	/**
	 * Plain int: the setter accepts negatives, and nothing here increments or bounds the count.
	 */
	private int yueDuShu;
	private String zhengWen;
	private String zhuTu;
	
	
	
	public String getBiaoTi() {
		return biaoTi;
	}
	/**
	 * Returns the stored Date itself, not a copy.
	 */
	public Date getChuangJianShiJian() {
		return chuangJianShiJian;
	}
	public int getId() {
		return id;
	}
	public byte getLeiXing() {
		return leiXing;
	}
	public int getXiangMu() {
		return xiangMu;
	}
	public int getYueDuShu() {
		return yueDuShu;
	}
	public String getZhengWen() {
		return zhengWen;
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
	public void setId(int id) {
		this.id = id;
	}
	public void setLeiXing(byte leiXing) {
		this.leiXing = leiXing;
	}
	public void setXiangMu(int xiangMu) {
		this.xiangMu = xiangMu;
	}
	public void setYueDuShu(int yueDuShu) {
		this.yueDuShu = yueDuShu;
	}
	public void setZhengWen(String zhengWen) {
		this.zhengWen = zhengWen;
	}
	public void setZhuTu(String zhuTu) {
		this.zhuTu = zhuTu;
	}
	
	

}
