/*
 * Response holding a YiShengZiXunJianJie array that can be built from another CommonResponse.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

import com.ralvilor.mobileapp.db.entities.YiShengZiXunJianJie;

public class YiShengZiXunLiShiResponse extends CommonResponse {
	private YiShengZiXunJianJie[] ziXunJianJies;

	public YiShengZiXunLiShiResponse() {
	}
	/**
	 * Copies only the status code and reason from cr and leaves ziXunJianJies null; a null cr
	 * throws NullPointerException.
	 */
	public YiShengZiXunLiShiResponse(CommonResponse cr) {
		setStatusCode(cr.getStatusCode());
		setReason(cr.getReason());
	}

	public YiShengZiXunJianJie[] getZiXunJianJies() {
		return this.ziXunJianJies;
	}

	public void setZiXunJianJies(YiShengZiXunJianJie[] ziXunJianJies) {
		this.ziXunJianJies = ziXunJianJies;
	}
}
