/*
 * Serializable pairing of a YongHuZanPK key with a Date, both stored by reference through plain
 * accessors.
 */
package com.ralvilor.mobileapp.db.entities;

import java.io.Serializable;
import java.util.Date;

public class YongHuZan implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Equality lives in the key class; this class itself compares by identity.
	 */
	private YongHuZanPK id;
	private Date chuangJianShiJian;

	public YongHuZanPK getId() {
		return id;
	}

	public void setId(YongHuZanPK id) {
		this.id = id;
	}

	public Date getChuangJianShiJian() {
		return chuangJianShiJian;
	}

	public void setChuangJianShiJian(Date chuangJianShiJian) {
		this.chuangJianShiJian = chuangJianShiJian;
	}
}
