/*
 * Returns the NeiRongJianJie entity array as it was set: the getter hands back the stored
 * reference, or null if none was set.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

import com.ralvilor.mobileapp.db.entities.NeiRongJianJie;

@SuppressWarnings("javadoc")
public class NeiRongSouSuoResponse extends CommonResponse {

	private NeiRongJianJie[] neiRongs;

	public NeiRongJianJie[] getNeiRongs() {
		return neiRongs;
	}

	public void setNeiRongs(NeiRongJianJie[] neiRongs) {
		this.neiRongs = neiRongs;
	}
	
}
