/*
 * Wraps one XiangMu entity as the 项目 detail reply; XiangMuHomepageResponse also nests it.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

import com.ralvilor.mobileapp.db.entities.XiangMu;

/**
 * 项目的详情
 *
 */
public class XiangMuXiangQingResponse extends CommonResponse
{
	private XiangMu xiangMu;

	public XiangMu getXiangMu()
	{
		return xiangMu;
	}

	public void setXiangMu(XiangMu xiangMu)
	{
		this.xiangMu = xiangMu;
	}

}
