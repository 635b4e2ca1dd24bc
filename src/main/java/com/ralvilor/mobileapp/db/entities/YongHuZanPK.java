/*
 * Two-int composite key with value-based equals and hashCode.
 */
package com.ralvilor.mobileapp.db.entities;

import java.io.Serializable;

public class YongHuZanPK implements Serializable{

	private static final long serialVersionUID = 1L;

	private int yongHu;
	private int wenZhangId;
	
	public int getYongHu() {
		return yongHu;
	}
	public void setYongHu(int yongHu) {
		this.yongHu = yongHu;
	}
	public int getWenZhangId() {
		return wenZhangId;
	}
	public void setWenZhangId(int wenZhangId) {
		this.wenZhangId = wenZhangId;
	}
	
	/**
	 * Null or another type returns false; both ints must match.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof YongHuZanPK))
			return false;

		final YongHuZanPK other = (YongHuZanPK) obj;

		return ((this.yongHu == other.yongHu) && (this.wenZhangId == other.wenZhangId));
	}

	/**
	 * Values 2 and 5 hash to 16404; changing a field while the key sits in a HashMap or HashSet
	 * leaves it in the wrong bucket.
	 */
	@Override
	public int hashCode() {
		int hc = 17;
		int hashMultiplier = 31;
		hc = hc * hashMultiplier + yongHu;
		hc = hc * hashMultiplier + wenZhangId;
		return hc;
	}
}
