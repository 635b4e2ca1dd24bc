/*
 * Pairs a WenZhangBean article entity with its ShareInfo in one CommonResponse reply; both are
 * plain references that are set and read through accessors and stay null until set.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

import com.ralvilor.mobileapp.db.entities.ShareInfo;
import com.ralvilor.mobileapp.db.entities.WenZhangBean;

/**
 * 文章的详情
 * 1. 分享信息
 * 2. 文章信息
 * 
 */
public class WenZhangXiangQingResponse extends CommonResponse
{
	private ShareInfo shareInfo; // 分享信息
	private WenZhangBean wenZhang;

	public ShareInfo getShareInfo()
	{
		return shareInfo;
	}

	public WenZhangBean getWenZhang()
	{
		return wenZhang;
	}

	public void setShareInfo(ShareInfo shareInfo)
	{
		this.shareInfo = shareInfo;
	}

	public void setWenZhang(WenZhangBean wenZhang)
	{
		this.wenZhang = wenZhang;
	}

}
