/*
 * Paged request that adds three int filter fields, teMai, userId and yiSheng, to CommonRequest;
 * each filter field defaults to 0.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

public class YongHuPingJiaLieBiaoRequest extends CommonRequest
{

	/**
	 * A request that sets neither paging value carries beginPage 0 and pageSize 20. The setters
	 * store any int, including 0 or negatives, without checks.
	 */
	private int beginPage = 0;
	private int pageSize = 20;
	private int teMai;
	private int userId;
	private int yiSheng;

	public int getBeginPage()
	{
		return beginPage;
	}

	public int getPageSize()
	{
		return pageSize;
	}

	public int getTeMai()
	{
		return teMai;
	}

	public int getUserId()
	{
		return userId;
	}

	public int getYiSheng()
	{
		return yiSheng;
	}

	public void setBeginPage(int beginPage)
	{
		this.beginPage = beginPage;
	}

	public void setPageSize(int pageSize)
	{
		this.pageSize = pageSize;
	}

	public void setTeMai(int teMai)
	{
		this.teMai = teMai;
	}

	public void setUserId(int userId)
	{
		this.userId = userId;
	}

	public void setYiSheng(int yiSheng)
	{
		this.yiSheng = yiSheng;
	}

}
