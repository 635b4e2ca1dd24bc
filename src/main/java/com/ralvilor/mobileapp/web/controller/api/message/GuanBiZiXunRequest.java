/*
 * Request carrying one int id, which defaults to 0.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

public class GuanBiZiXunRequest extends CommonRequest {
	private int ziXunId;

	public int getZiXunId() {
		return ziXunId;
	}

	public void setZiXunId(int ziXunId) {
		this.ziXunId = ziXunId;
	}

}
