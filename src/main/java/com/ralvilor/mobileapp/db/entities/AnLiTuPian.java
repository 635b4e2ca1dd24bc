/*
 * Serializable holder that pairs an int id and an int anLi with a string tuPian. It has an
 * explicit no-argument constructor and plain accessors.
 */
package com.ralvilor.mobileapp.db.entities;

import java.io.Serializable;

public class AnLiTuPian implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;

	/**
	 * An int, not an AnLi reference, so no object link is kept or checked here.
	 */
	private int anLi;

	private String tuPian;

	public AnLiTuPian() {
	}

	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getAnLi() {
		return this.anLi;
	}

	public void setAnLi(int anLi) {
		this.anLi = anLi;
	}

	public String getTuPian() {
		return this.tuPian;
	}

	public void setTuPian(String tuPian) {
		this.tuPian = tuPian;
	}

}
