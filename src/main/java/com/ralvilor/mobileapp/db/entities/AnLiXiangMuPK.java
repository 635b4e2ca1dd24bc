/*
 * Serializable composite key made of two ints. Value-based equals and hashCode let equal keys
 * match in hash-based collections.
 */
package com.ralvilor.mobileapp.db.entities;

import java.io.Serializable;

public class AnLiXiangMuPK implements Serializable {
	private static final long serialVersionUID = 1L;

	private int anLi;

	private int xiangMu;

	public AnLiXiangMuPK() {
	}

	public int getAnLi() {
		return this.anLi;
	}

	public void setAnLi(int anLi) {
		this.anLi = anLi;
	}

	public int getXiangMu() {
		return this.xiangMu;
	}

	public void setXiangMu(int xiangMu) {
		this.xiangMu = xiangMu;
	}

	/**
	 * Two keys are equal exactly when both ints match. The instanceof test returns false for null
	 * and for unrelated types.
	 */
	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}

		if (!(other instanceof AnLiXiangMuPK)) {
			return false;
		}

		AnLiXiangMuPK castOther = (AnLiXiangMuPK) other;

		return (this.anLi == castOther.anLi) && (this.xiangMu == castOther.xiangMu);
	}

	/**
	 * Starts at 17 and folds in each int with multiplier 31. For example, anLi 2 and xiangMu 5
	 * give 17*31+2 = 529, then 529*31+5 = 16404. Large values wrap around in int arithmetic, but
	 * equal keys still hash equally.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int hash = 17;
		hash = hash * prime + this.anLi;
		hash = hash * prime + this.xiangMu;

		return hash;
	}
}
