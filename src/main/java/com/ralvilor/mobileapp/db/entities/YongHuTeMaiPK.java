/*
 * Composite key of two ints that equals and hashCode compare field by field.
 */
package com.ralvilor.mobileapp.db.entities;

import java.io.Serializable;

public class YongHuTeMaiPK implements Serializable{

	private static final long serialVersionUID = 1L;

	private int yongHu;
	private int teMai;
	
	public int getYongHu() {
		return yongHu;
	}
	public void setYongHu(int yongHu) {
		this.yongHu = yongHu;
	}
	public int getTeMai() {
		return teMai;
	}
	public void setTeMai(int teMai) {
		this.teMai = teMai;
	}
	
	/**
	 * Null or another type fails the instanceof test; otherwise both ints must match.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof YongHuTeMaiPK))
			return false;

		final YongHuTeMaiPK other = (YongHuTeMaiPK) obj;

		return ((this.yongHu == other.yongHu) && (this.teMai == other.teMai));
	}

	/**
	 * yongHu 2, teMai 5 gives (17*31+2)*31+5 = 16404; swapped gives 16494, so field order matters.
	 */
	@Override
	public int hashCode() {
		int hc = 17;
		int hashMultiplier = 31;
		hc = hc * hashMultiplier + yongHu;
		hc = hc * hashMultiplier + teMai;
		return hc;
	}
}
