/*
 * Carries six values through plain getters and setters with no logic. Unlike several sibling
 * beans, it does not implement Serializable.
 */
package com.ralvilor.mobileapp.db.entities;

public class TieZiJianJie {
	/**
	 * The creation time is held as a String, not a Date, so its format is whatever the code
	 * filling the bean supplies, and nothing here parses it.
	 */
	private String chuangJianShiJian;

	private int id;

	private String  touXiang;

	private int yongHuId;

	private String yongHuNiCheng;

	private String  zhaiYao;
	public String getChuangJianShiJian() {
		return chuangJianShiJian;
	}
	public int getId() {
		return id;
	}
	public String  getTouXiang() {
		return touXiang;
	}
	public int getYongHuId() {
		return yongHuId;
	}
	public String getYongHuNiCheng() {
		return yongHuNiCheng;
	}
	public String  getZhaiYao() {
		return zhaiYao;
	}
	public void setChuangJianShiJian(String chuangJianShiJian) {
		this.chuangJianShiJian = chuangJianShiJian;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setTouXiang(String  touXiang) {
		this.touXiang = touXiang;
	}
	public void setYongHuId(int yongHuId) {
		this.yongHuId = yongHuId;
	}
	public void setYongHuNiCheng(String yongHuNiCheng) {
		this.yongHuNiCheng = yongHuNiCheng;
	}
	public void setZhaiYao(String  zhaiYao) {
		this.zhaiYao = zhaiYao;
	}
	

}
