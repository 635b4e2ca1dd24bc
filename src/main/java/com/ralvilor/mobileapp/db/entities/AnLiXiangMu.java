/*
 * Serializable child of AnLi. Its identity is a composite AnLiXiangMuPK, and its anLiBean back
 * reference is set and cleared by AnLi's add and remove methods.
 */
package com.ralvilor.mobileapp.db.entities;

import java.io.Serializable;

public class AnLiXiangMu implements Serializable {
	private static final long serialVersionUID = 1L;

	private AnLiXiangMuPK id;

	private AnLi anLiBean;

	public AnLiXiangMuPK getId() {
		return this.id;
	}

	public void setId(AnLiXiangMuPK id) {
		this.id = id;
	}

	public AnLi getAnLiBean() {
		return this.anLiBean;
	}

	public void setAnLiBean(AnLi anLiBean) {
		this.anLiBean = anLiBean;
	}

}
