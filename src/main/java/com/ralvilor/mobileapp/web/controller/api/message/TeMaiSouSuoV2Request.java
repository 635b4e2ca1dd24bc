/*
 * Collects the conditions for a 特卖 search on top of CommonRequest's fields; a caller fills the
 * filters through setters and the handler reads them back through getters. Paging defaults to page
 * 0 with 20 entries per page, and leiXing starts at -1 instead of 0.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

/**
 * 特卖搜索的条件
 * 
 */
public class TeMaiSouSuoV2Request extends CommonRequest
{
	private int beginPage = 0;
	private String chengShi;
	private String guanJianZi;
	/**
	 * Starts at -1 rather than Java's default 0, so an unset type stays distinct from an explicit
	 * type 0.
	 */
	private int leiXing = -1;
	private int pageSize = 20;
	private String shengFen;
	/**
	 * Holds the array reference that was passed to setXiangMus, and stays null if the setter is
	 * never called.
	 */
	private int[] xiangMus;
	private int yiSheng;
	private int yiYuan;

	public int getBeginPage()
	{
		return beginPage;
	}

	public String getChengShi()
	{
		return chengShi;
	}

	public String getGuanJianZi()
	{
		return guanJianZi;
	}

	public int getLeiXing()
	{
		return leiXing;
	}

	public int getPageSize()
	{
		return pageSize;
	}

	public String getShengFen()
	{
		return shengFen;
	}

	public int[] getXiangMus()
	{
		return xiangMus;
	}

	public int getYiSheng()
	{
		return yiSheng;
	}

	public int getYiYuan()
	{
		return yiYuan;
	}

	public void setBeginPage(int beginPage)
	{
		this.beginPage = beginPage;
	}

	public void setChengShi(String chengShi)
	{
		this.chengShi = chengShi;
	}

	public void setGuanJianZi(String guanJianZi)
	{
		this.guanJianZi = guanJianZi;
	}

	public void setLeiXing(int leiXing)
	{
		this.leiXing = leiXing;
	}

	public void setPageSize(int pageSize)
	{
		this.pageSize = pageSize;
	}

	public void setShengFen(String shengFen)
	{
		this.shengFen = shengFen;
	}

	public void setXiangMus(int[] xiangMus)
	{
		this.xiangMus = xiangMus;
	}

	public void setYiSheng(int yiSheng)
	{
		this.yiSheng = yiSheng;
	}

	public void setYiYuan(int yiYuan)
	{
		this.yiYuan = yiYuan;
	}
}
