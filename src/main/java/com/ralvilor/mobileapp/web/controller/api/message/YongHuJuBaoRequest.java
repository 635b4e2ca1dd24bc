/*
 * Request that adds one int, tieZiId, to whatever CommonRequest holds; it reads 0 when never set.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

public class YongHuJuBaoRequest extends CommonRequest
{
	private int tieZiId;

	public int getTieZiId()
	{
		return tieZiId;
	}

	public void setTieZiId(int tieZiId)
	{
		this.tieZiId = tieZiId;
	}

}
