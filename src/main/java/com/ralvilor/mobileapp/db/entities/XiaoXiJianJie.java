/*
 * Carries ten values through plain getters and setters with no logic and no Serializable marker.
 * The numeric fields are ints, and both time and text are Strings, so a caller receives exactly
 * what was set, or null and 0 when a field was never set.
 */
package com.ralvilor.mobileapp.db.entities;

public class XiaoXiJianJie {
	private int faYanRenId;
	/**
	 * faYanRenLeiXing, fuJiaShuJuLeiXing and leiXing are ints here, unlike the byte leiXing in
	 * WenZhangBean, so values outside -128 to 127 are kept without wrapping.
	 */
	private int faYanRenLeiXing;
	private String faYanRenNiCheng;
	private String  faYanRenTouXiang;
	private int fuJiaShuJuLeiXing;
	private int fuJiaShuJuValue;
	private int leiXing;
	/**
	 * Held as a String rather than a Date, so no parsing or format check happens in this class;
	 * any text, or null, passes through.
	 */
	private String  shiJian;
	private String yuanWen;
	private String zhengWen;
	public int getFaYanRenId() {
		return faYanRenId;
	}
	public void setFaYanRenId(int faYanRenId) {
		this.faYanRenId = faYanRenId;
	}
	public int getFaYanRenLeiXing() {
		return faYanRenLeiXing;
	}
	public void setFaYanRenLeiXing(int faYanRenLeiXing) {
		this.faYanRenLeiXing = faYanRenLeiXing;
	}
	public String getFaYanRenNiCheng() {
		return faYanRenNiCheng;
	}
	public void setFaYanRenNiCheng(String faYanRenNiCheng) {
		this.faYanRenNiCheng = faYanRenNiCheng;
	}
	public String getFaYanRenTouXiang() {
		return faYanRenTouXiang;
	}
	public void setFaYanRenTouXiang(String faYanRenTouXiang) {
		this.faYanRenTouXiang = faYanRenTouXiang;
	}
	public int getFuJiaShuJuLeiXing() {
		return fuJiaShuJuLeiXing;
	}
	public void setFuJiaShuJuLeiXing(int fuJiaShuJuLeiXing) {
		this.fuJiaShuJuLeiXing = fuJiaShuJuLeiXing;
	}
	public int getFuJiaShuJuValue() {
		return fuJiaShuJuValue;
	}
	public void setFuJiaShuJuValue(int fuJiaShuJuValue) {
		this.fuJiaShuJuValue = fuJiaShuJuValue;
	}
	public int getLeiXing() {
		return leiXing;
	}
	public void setLeiXing(int leiXing) {
		this.leiXing = leiXing;
	}
	public String getShiJian() {
		return shiJian;
	}
	/**
	 * Stores the argument unchanged; an empty string and null are both kept as given.
	 */
	public void setShiJian(String  shiJian) {
		this.shiJian = shiJian;
	}
	public String getYuanWen() {
		return yuanWen;
	}
	public void setYuanWen(String yuanWen) {
		this.yuanWen = yuanWen;
	}
	public String getZhengWen() {
		return zhengWen;
	}
	public void setZhengWen(String zhengWen) {
		this.zhengWen = zhengWen;
	}

}
