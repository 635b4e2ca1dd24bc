/*
 * Plain holder of two int values and one string, each with a getter and setter. Unlike several
 * classes here, it does not implement Serializable.
 */
package com.ralvilor.mobileapp.db.entities;

public class MingXingYiShengJianJie {
	private int wenZhangId; // 帖子ID
	private int yiShengId; // 医生ID
	private String zhuTu; // 主图

	public int getWenZhangId() {
		return wenZhangId;
	}

	public int getYiShengId() {
		return yiShengId;
	}

	public String getZhuTu() {
		return zhuTu;
	}

	public void setWenZhangId(int wenZhangId) {
		this.wenZhangId = wenZhangId;
	}

	public void setYiShengId(int yiShengId) {
		this.yiShengId = yiShengId;
	}

	public void setZhuTu(String zhuTu) {
		this.zhuTu = zhuTu;
	}
}
