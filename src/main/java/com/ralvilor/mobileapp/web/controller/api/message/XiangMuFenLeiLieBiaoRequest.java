/*
 * Pages through the 项目 category list; if no setter is called, it asks for page 0 with 20 entries
 * per page.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

/**
 * 项目分类列表的展示
 * 
 */
public class XiangMuFenLeiLieBiaoRequest extends CommonRequest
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
