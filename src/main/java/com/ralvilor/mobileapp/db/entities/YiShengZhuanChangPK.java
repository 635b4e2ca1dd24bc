/*
 * Pairs two ints as a key; equals and hashCode both use exactly yiSheng and xiangMu, so equal keys
 * hash alike.
 */
package com.ralvilor.mobileapp.db.entities;

import java.io.Serializable;

public class YiShengZhuanChangPK implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private int yiSheng;
	
	private int xiangMu;
	
	

	public int getYiSheng() {
		return yiSheng;
	}

	

	public void setYiSheng(int yiSheng) {
		this.yiSheng = yiSheng;
	}



	public int getXiangMu() {
		return xiangMu;
	}



	public void setXiangMu(int xiangMu) {
		this.xiangMu = xiangMu;
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof YiShengZhuanChangPK))
			return false;
		YiShengZhuanChangPK k = (YiShengZhuanChangPK) o;
		return this.yiSheng == k.yiSheng && this.xiangMu == k.xiangMu;
	}

	/**
	 * Field order matters: yiSheng 3 and xiangMu 4 give (17*31+3)*31+4=16434, while the swapped
	 * pair gives 16464.
	 */
	@Override
	public int hashCode() {
		int result = 17;
		result =  31 * result + this.yiSheng;
		result = 31 * result + this.xiangMu;
		return result;
	}
}
