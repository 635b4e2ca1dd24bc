/*
 * Adds one int field, teMai, to CommonRequest; it reads 0 when unset.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

public class YuYueTeMaiRequest extends CommonRequest
{
	private int teMai;

	public int getTeMai()
	{
		return teMai;
	}

	public void setTeMai(int teMai)
	{
		this.teMai = teMai;
	}

}
