/*
 * Extends CommonResponse with an array of YongHuPingJiaBean, which stays null until setPingJias
 * stores a reference to the given array.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

public class YongHuPingJiaLieBiaoResponse extends CommonResponse
{
	private YongHuPingJiaBean[] pingJias;

	public YongHuPingJiaBean[] getPingJias()
	{
		return pingJias;
	}

	public void setPingJias(YongHuPingJiaBean[] pingJias)
	{
		this.pingJias = pingJias;
	}

}
