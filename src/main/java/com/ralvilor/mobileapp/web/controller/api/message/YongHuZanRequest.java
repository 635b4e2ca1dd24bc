/*
 * Request that adds two ints, leiXing and xiangMuId, to CommonRequest. Both start at 0, the same
 * value Java gives without the explicit initialiser.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

public class YongHuZanRequest extends CommonRequest
{

	private int leiXing = 0;
	private int xiangMuId = 0;

	public int getLeiXing()
	{
		return leiXing;
	}

	public int getXiangMuId()
	{
		return xiangMuId;
	}

	public void setLeiXing(int leiXing)
	{
		this.leiXing = leiXing;
	}

	public void setXiangMuId(int xiangMuId)
	{
		this.xiangMuId = xiangMuId;
	}

}
