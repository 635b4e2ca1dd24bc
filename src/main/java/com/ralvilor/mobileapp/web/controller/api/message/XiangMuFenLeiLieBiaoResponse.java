/*
 * Returns the 项目 categories as an array of BannerJianJie entries, which stays null until
 * setFenLeis is called.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

/**
 * 项目的分类列表
 * 
 */
public class XiangMuFenLeiLieBiaoResponse extends CommonResponse
{
	private BannerJianJie[] fenLeis;

	public BannerJianJie[] getFenLeis()
	{
		return fenLeis;
	}

	public void setFenLeis(BannerJianJie[] fenLeis)
	{
		this.fenLeis = fenLeis;
	}

}
