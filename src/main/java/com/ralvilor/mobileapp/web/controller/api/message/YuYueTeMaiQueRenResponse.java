/*
 * Extends CommonResponse with one String field, mima, which stays null until setMima runs.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

public class YuYueTeMaiQueRenResponse extends CommonResponse
{

	private String mima;

	public String getMima()
	{
		return mima;
	}

	public void setMima(String mima)
	{
		this.mima = mima;
	}

}
