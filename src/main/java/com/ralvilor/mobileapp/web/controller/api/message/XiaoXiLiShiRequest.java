/*
 * Requests message history page by page, starting from fromTime, with a default of page 0 and 20
 * entries per page.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

import java.util.Date;

/**
 * 消息历史, 分页获取
 * 
 */
public class XiaoXiLiShiRequest extends CommonRequest
{
	private int beginPage = 0;

	private int pageSize = 20;

	/**
	 * fromTime is public, so it can be written directly as well as through setFromTime; it stays
	 * null until set.
	 */
	public Date fromTime;

	public int getBeginPage()
	{
		return beginPage;
	}

	public Date getFromTime()
	{
		return fromTime;
	}

	public int getPageSize()
	{
		return pageSize;
	}

	/**
	 * 分页的信息
	 * 
	 * @param beginPage
	 */
	public void setBeginPage(int beginPage)
	{
		this.beginPage = beginPage;
	}

	/**
	 * 起始时间
	 * 
	 * @param fromTime
	 */
	public void setFromTime(Date fromTime)
	{
		this.fromTime = fromTime;
	}

	/**
	 * 每页条数
	 * 
	 * @param pageSize
	 */
	public void setPageSize(int pageSize)
	{
		this.pageSize = pageSize;
	}
}
