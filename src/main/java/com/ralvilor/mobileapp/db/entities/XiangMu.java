/*
 * Holds one record's values in private fields with plain getters and setters; it is Serializable
 * with a fixed serialVersionUID.
 */
package com.ralvilor.mobileapp.db.entities;

import java.io.Serializable;

public class XiangMu implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private int id;
	private String jianJie;
	private String mingCheng;
	/**
	 * A plain int with no check or constructor, so an unset parent reads 0.
	 */
	private int parent;
	private int wenZhang;
	
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getJianJie() {
		return jianJie;
	}
	public void setJianJie(String jianJie) {
		this.jianJie = jianJie;
	}
	public String getMingCheng() {
		return mingCheng;
	}
	public void setMingCheng(String mingCheng) {
		this.mingCheng = mingCheng;
	}
	public int getParent() {
		return parent;
	}
	public void setParent(int parent) {
		this.parent = parent;
	}
	public int getWenZhang() {
		return wenZhang;
	}
	public void setWenZhang(int wenZhang) {
		this.wenZhang = wenZhang;
	}
	
	

}
