/*
 * Pairs two ints as a key whose equals and hashCode use exactly those two fields, so it behaves
 * consistently in hash-based collections.
 */
package com.ralvilor.mobileapp.db.entities;

import java.io.Serializable;

public class TeMaiYiShengPK implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private int teMai;
	private int yiSheng;
	public int getTeMai() {
		return teMai;
	}
	public void setTeMai(int teMai) {
		this.teMai = teMai;
	}
	public int getYiSheng() {
		return yiSheng;
	}
	public void setYiSheng(int yiSheng) {
		this.yiSheng = yiSheng;
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof TeMaiYiShengPK))
			return false;
		TeMaiYiShengPK k = (TeMaiYiShengPK) o;
		return this.teMai == k.teMai && this.yiSheng == k.yiSheng;
	}

	/**
	 * Example: teMai 2 and yiSheng 5 give 17*31+2=529, then 529*31+5=16404; large values wrap
	 * silently in int arithmetic.
	 */
	@Override
	public int hashCode() {
		int result = 17;
        result =  31 * result + this.teMai;
		result = 31 * result + this.yiSheng;
		return result;
	}
	
}
