/*
 * Response that holds an array of ZiXunJianJieV2 entities, which stays null until it is set.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

import com.ralvilor.mobileapp.db.entities.ZiXunJianJieV2;

/**
 * 咨询历史
 * 
 */
public class ZiXunLiShiV2Response extends CommonResponse
{
	private ZiXunJianJieV2[] ziXunJianJies; // 摘要

	public ZiXunLiShiV2Response()
	{

	}

	/**
	 * Builds from another CommonResponse by copying only its status code and reason. The array
	 * field is left null, and a null res throws NullPointerException.
	 */
	public ZiXunLiShiV2Response(CommonResponse res)
	{
		this.setStatusCode(res.getStatusCode());
		this.setReason(res.getReason());
	}

	public ZiXunJianJieV2[] getZiXunJianJies()
	{
		return ziXunJianJies;
	}

	public void setZiXunJianJies(ZiXunJianJieV2[] ziXunJianJies)
	{
		this.ziXunJianJies = ziXunJianJies;
	}

}
