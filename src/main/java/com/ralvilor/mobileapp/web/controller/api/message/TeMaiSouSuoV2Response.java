/*
 * Returns the 特卖 search result as an array of TeMaiJianJie entries, which stays null until
 * setTeMais is called.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

/**
 * 特卖搜索的结果
 * 
 */
public class TeMaiSouSuoV2Response extends CommonResponse
{
	private TeMaiJianJie[] teMais;

	public TeMaiJianJie[] getTeMais()
	{
		return teMais;
	}

	public void setTeMais(TeMaiJianJie[] teMais)
	{
		this.teMais = teMais;
	}

}
