/*
 * Holds only a TeMaiYiShengPK and defines no equals, so wrappers compare by identity.
 */
package com.ralvilor.mobileapp.db.entities;

import java.io.Serializable;

public class TeMaiYiSheng implements Serializable {

	private static final long serialVersionUID = 1L;
	private TeMaiYiShengPK id;
	
	public TeMaiYiShengPK getId() {
		return id;
	}
	public void setId(TeMaiYiShengPK id) {
		this.id = id;
	}
}
