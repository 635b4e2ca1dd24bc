/*
 * Response that adds one int id to CommonResponse. The second constructor copies only the status
 * code and reason from res and leaves ziXunId at 0.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

/**
 * 美容咨询返回
 * 
 */
public class ZiXunResponse extends CommonResponse
{
	private int ziXunId;

	public ZiXunResponse()
	{

	}

	public ZiXunResponse(CommonResponse res)
	{
		this.setStatusCode(res.getStatusCode());
		this.setReason(res.getReason());
	}

	public int getZiXunId()
	{
		return ziXunId;
	}

	public void setZiXunId(int ziXunId)
	{
		this.ziXunId = ziXunId;
	}

}
