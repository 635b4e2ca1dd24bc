/*
 * Holds only a YiShengZhuanChangPK and inherits Object's equals, so wrappers with equal keys still
 * differ.
 */
package com.ralvilor.mobileapp.db.entities;

import java.io.Serializable;

public class YiShengZhuanChang implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private YiShengZhuanChangPK id;

	public YiShengZhuanChangPK getId() {
		return id;
	}

	public void setId(YiShengZhuanChangPK id) {
		this.id = id;
	}

	

}
