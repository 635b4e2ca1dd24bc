/*
 * Extends CommonResponse with a single int count field, zanShu, which reads 0 until it is set.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

public class YongHuZanResponse extends CommonResponse
{

	private int zanShu;

	public int getZanShu()
	{
		return zanShu;
	}

	public void setZanShu(int zanShu)
	{
		this.zanShu = zanShu;
	}

}
