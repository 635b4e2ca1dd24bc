/*
 * Holder of two strings, mingCheng and tu, with plain getters and setters and no validation.
 */
package com.ralvilor.mobileapp.db.entities;

public class TagJianJie {
	private String mingCheng;
	private String tu;
	public String getMingCheng() {
		return mingCheng;
	}
	public void setMingCheng(String mingCheng) {
		this.mingCheng = mingCheng;
	}
	public String getTu() {
		return tu;
	}
	public void setTu(String tu) {
		this.tu = tu;
	}
	
}
