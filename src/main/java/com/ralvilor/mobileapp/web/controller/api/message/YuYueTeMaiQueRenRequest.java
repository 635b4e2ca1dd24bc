/*
 * Request that adds two Strings and one int to CommonRequest, with plain accessors and no
 * validation.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

public class YuYueTeMaiQueRenRequest extends CommonRequest
{
	/**
	 * The String fields stay null when unset, while the int teMai reads as 0.
	 */
	private String shouJiHaoMa;
	private int teMai;
	private String yanZhengMa;

	public String getShouJiHaoMa()
	{
		return shouJiHaoMa;
	}

	public int getTeMai()
	{
		return teMai;
	}

	public String getYanZhengMa()
	{
		return yanZhengMa;
	}

	public void setShouJiHaoMa(String shouJiHaoMa)
	{
		this.shouJiHaoMa = shouJiHaoMa;
	}

	public void setTeMai(int teMai)
	{
		this.teMai = teMai;
	}

	public void setYanZhengMa(String yanZhengMa)
	{
		this.yanZhengMa = yanZhengMa;
	}

}
