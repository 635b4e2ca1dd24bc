/*
 * Summary value class with six fields and a static copy factory that builds one from a YiYuan
 * entity.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

import com.ralvilor.mobileapp.db.entities.YiYuan;

public class YiYuanJianJie {
	private int id;
	private byte yiRenZheng;
	private String mingCheng;
	private float xingJi;
	private String ziZhi;
	private String logo;

	/**
	 * Reads six getters from source into a new instance: id, yiRenZheng, mingCheng, xingJi, ziZhi
	 * and logo; no other YiYuan field is copied. A null source throws NullPointerException at the
	 * first getter, and the String fields share their references with source.
	 */
	public static YiYuanJianJie copy(YiYuan source) throws Exception {
		YiYuanJianJie result = new YiYuanJianJie();
		result.setId(source.getId());
		result.setYiRenZheng(source.getYiRenZheng());
		result.setMingCheng(source.getMingCheng());
		result.setXingJi(source.getXingJi());
		result.setZiZhi(source.getZiZhi());
		result.setLogo(source.getLogo());
		return result;
	}

	public int getId() {
		return this.id;
	}

	public String getLogo() {
		return this.logo;
	}

	public String getMingCheng() {
		return this.mingCheng;
	}

	public float getXingJi() {
		return this.xingJi;
	}

	public byte getYiRenZheng() {
		return this.yiRenZheng;
	}

	public String getZiZhi() {
		return this.ziZhi;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setMingCheng(String mingCheng) {
		this.mingCheng = mingCheng;
	}

	public void setXingJi(float xingJi) {
		this.xingJi = xingJi;
	}

	public void setYiRenZheng(byte yiRenZheng) {
		this.yiRenZheng = yiRenZheng;
	}

	public void setZiZhi(String ziZhi) {
		this.ziZhi = ziZhi;
	}
}
