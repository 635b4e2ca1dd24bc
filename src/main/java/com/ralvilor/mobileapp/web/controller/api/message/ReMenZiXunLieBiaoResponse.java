/*
 * Wraps an array of the ZiXunJianJieV2 entity. The array is stored and returned by reference and
 * is null until setZiXunJianJies runs.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

import com.ralvilor.mobileapp.db.entities.ZiXunJianJieV2;

/**
 * 热门咨询列表响应消息。
 */
@SuppressWarnings("javadoc")
public class ReMenZiXunLieBiaoResponse extends CommonResponse {

	private ZiXunJianJieV2[] ziXunJianJies;

	public ZiXunJianJieV2[] getZiXunJianJies() {
		return ziXunJianJies;
	}

	public void setZiXunJianJies(ZiXunJianJieV2[] ziXunJianJies) {
		this.ziXunJianJies = ziXunJianJies;
	}
	
}
