/*
 * Request that names one int id and adds paging values. beginPage defaults to 0, pageSize to 20
 * and ziXunId to 0, and no setter checks its input.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

public class ZiXunXiangQingRequest extends CommonRequest
{
	private int beginPage = 0;
	private int pageSize = 20;
	private int ziXunId;

	public int getBeginPage()
	{
		return beginPage;
	}

	public int getPageSize()
	{
		return pageSize;
	}

	public int getZiXunId()
	{
		return ziXunId;
	}

	public void setBeginPage(int beginPage)
	{
		this.beginPage = beginPage;
	}

	public void setPageSize(int pageSize)
	{
		this.pageSize = pageSize;
	}

	public void setZiXunId(int ziXunId)
	{
		this.ziXunId = ziXunId;
	}

}
