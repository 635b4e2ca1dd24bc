/*
 * Data holder with a no-argument constructor and a copy constructor. The time is held twice, as
 * ziXunShiJian (a Date) and as ziXunShiJianText; the setters never keep these two in step.
 */
package com.ralvilor.mobileapp.db.entities;

import java.util.Date;

public class QiuMeiJianJie {
	private int id;
	private byte yiGuanBi;
	private String zhengWen;
	private Date ziXunShiJian;
	private String ziXunShiJianText;
	private ZiXunJianJieV2[] ziXunJianJies;
	private ZiXunJianJieV2 ziXunJianJie;
	/**
	 * Defaults to false. Its accessors are isShowParent and setShowParent, which gives the bean
	 * property name showParent.
	 */
	private boolean isShowParent = false;

	public QiuMeiJianJie() {
	}

	/**
	 * Copies id, yiGuanBi, zhengWen, ziXunShiJian and ziXunShiJianText. It leaves both
	 * ziXunJianJies and ziXunJianJie null and isShowParent false. The Date is the same object as
	 * the source's, so mutating it affects both. A null argument throws NullPointerException.
	 */
	public QiuMeiJianJie(QiuMeiJianJie qiuMeiJianJie) {
		this.setId(qiuMeiJianJie.getId());
		this.setYiGuanBi(qiuMeiJianJie.getYiGuanBi());
		this.setZhengWen(qiuMeiJianJie.getZhengWen());
		// Setting null here matches the field default, so a copy never carries the source's
		// ziXunJianJies array.
		this.setZiXunJianJies(null);
		this.setZiXunShiJian(qiuMeiJianJie.getZiXunShiJian());
		this.setZiXunShiJianText(qiuMeiJianJie.getZiXunShiJianText());
	}

	public int getId() {
		return id;
	}

	public byte getYiGuanBi() {
		return yiGuanBi;
	}

	public String getZhengWen() {
		return zhengWen;
	}

	public ZiXunJianJieV2[] getZiXunJianJies() {
		return ziXunJianJies;
	}

	public Date getZiXunShiJian() {
		return ziXunShiJian;
	}

	public String getZiXunShiJianText() {
		return ziXunShiJianText;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setYiGuanBi(byte yiGuanBi) {
		this.yiGuanBi = yiGuanBi;
	}

	public void setZhengWen(String zhengWen) {
		this.zhengWen = zhengWen;
	}

	public void setZiXunJianJies(ZiXunJianJieV2[] ziXunJianJies) {
		this.ziXunJianJies = ziXunJianJies;
	}

	public void setZiXunShiJian(Date ziXunShiJian) {
		this.ziXunShiJian = ziXunShiJian;
	}

	public void setZiXunShiJianText(String ziXunShiJianText) {
		this.ziXunShiJianText = ziXunShiJianText;
	}

	public ZiXunJianJieV2 getZiXunJianJie() {
		return ziXunJianJie;
	}

	public void setZiXunJianJie(ZiXunJianJieV2 ziXunJianJie) {
		this.ziXunJianJie = ziXunJianJie;
	}

	public boolean isShowParent() {
		return isShowParent;
	}

	public void setShowParent(boolean isShowParent) {
		this.isShowParent = isShowParent;
	}

}
