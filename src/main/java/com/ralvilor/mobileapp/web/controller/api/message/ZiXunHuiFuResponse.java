/*
 * Response that adds one int id to CommonResponse. A second constructor seeds its status from an
 * existing CommonResponse.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

/**
 * 咨询回复返回
 * 
 */
public class ZiXunHuiFuResponse extends CommonResponse
{
	private int ziXunNeiRongId; // 创建新回复的ID

	public ZiXunHuiFuResponse ()
	{

	}

	/**
	 * Copies only the status code and reason from res and leaves ziXunNeiRongId at 0; a null res
	 * throws NullPointerException.
	 */
	public ZiXunHuiFuResponse(CommonResponse res)
	{
		this.setStatusCode(res.getStatusCode());
		this.setReason(res.getReason());
	}

	public int getZiXunNeiRongId()
	{
		return ziXunNeiRongId;
	}

	public void setZiXunNeiRongId(int ziXunNeiRongId)
	{
		this.ziXunNeiRongId = ziXunNeiRongId;
	}

}
