/*
 * Paging-only request over CommonRequest. beginPage defaults to 0 and pageSize to 20, and the
 * setters store any int without checks.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

/**
 * 咨询历史
 * 
 */
public class ZiXunLiShiV2Request extends CommonRequest
{
	private int beginPage = 0;
	private int pageSize = 20;

	public int getBeginPage()
	{
		return beginPage;
	}

	public int getPageSize()
	{
		return pageSize;
	}

	public void setBeginPage(int beginPage)
	{
		this.beginPage = beginPage;
	}

	public void setPageSize(int pageSize)
	{
		this.pageSize = pageSize;
	}

}
