/*
 * Asks for one page of the user's messages, filtered by type.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

/**
 * 我的消息, 按类型分页获取
 * 
 */
public class WoDeXiaoXiRequest extends CommonRequest
{
	/**
	 * Unlike the other paged requests in this package, beginPage and pageSize have no explicit
	 * default, so an unset pageSize is 0; leiXing starts at -1.
	 */
	private int beginPage;
	private int leiXing = -1;
	private int pageSize;

	public int getBeginPage()
	{
		return beginPage;
	}

	public int getLeiXing()
	{
		return leiXing;
	}

	public int getPageSize()
	{
		return pageSize;
	}

	/**
	 * 分页的条件
	 * 
	 * @param beginPage
	 */
	public void setBeginPage(int beginPage)
	{
		this.beginPage = beginPage;
	}

	public void setLeiXing(int leiXing)
	{
		this.leiXing = leiXing;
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
