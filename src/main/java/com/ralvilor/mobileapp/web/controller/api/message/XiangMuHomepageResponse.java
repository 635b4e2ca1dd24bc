/*
 * Composes a 项目 home page reply from other responses: the 项目 detail, a 特卖 search result and a 医生
 * search result, each kept whole with its own CommonResponse fields, plus one 案例 summary and the
 * 案例 count.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

/**
 * 项目首页的封装信息
 * 1. 项目详情
 * 2. 特卖
 * 3. 案例
 * 4. 医生
 * 5. 案例数
 * 
 */
public class XiangMuHomepageResponse extends CommonResponse
{
	/**
	 * anLi holds a single AnLiJianJie, not an array, while anLiShuLiang is a separate count that
	 * is not derived from it.
	 */
	private AnLiJianJie anLi;
	private int anLiShuLiang;
	private TeMaiSouSuoV2Response tmssResponse;
	private XiangMuXiangQingResponse xmxqResponse;
	private YiShengSouSuoResponse ysssResponse;

	public AnLiJianJie getAnLi()
	{
		return anLi;
	}

	public int getAnLiShuLiang()
	{
		return anLiShuLiang;
	}

	public TeMaiSouSuoV2Response getTmssResponse()
	{
		return tmssResponse;
	}

	public XiangMuXiangQingResponse getXmxqResponse()
	{
		return xmxqResponse;
	}

	public YiShengSouSuoResponse getYsssResponse()
	{
		return ysssResponse;
	}

	public void setAnLi(AnLiJianJie anLi)
	{
		this.anLi = anLi;
	}

	public void setAnLiShuLiang(int anLiShuLiang)
	{
		this.anLiShuLiang = anLiShuLiang;
	}

	public void setTmssResponse(TeMaiSouSuoV2Response tmssResponse)
	{
		this.tmssResponse = tmssResponse;
	}

	public void setXmxqResponse(XiangMuXiangQingResponse xmxqResponse)
	{
		this.xmxqResponse = xmxqResponse;
	}

	public void setYsssResponse(YiShengSouSuoResponse ysssResponse)
	{
		this.ysssResponse = ysssResponse;
	}

}
