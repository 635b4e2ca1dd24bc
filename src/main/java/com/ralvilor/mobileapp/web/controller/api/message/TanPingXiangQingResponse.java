/*
 * Carries the 探屏 detail on top of the fields inherited from CommonResponse. Its four int fields
 * and two String fields are stored and read back through plain getters and setters, with no checks
 * or conversion, so an unset int reads as 0 and an unset String as null.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

/**
 * 探屏的详情
 * 1. 链接
 * 2. 是否可以关闭
 * 3. 是否可以匿名
 * 4. 主图
 * 
 */
public class TanPingXiangQingResponse extends CommonResponse
{
	private String webUrl;
	/**
	 * fuJiaShuJu, keGuanBi, keNiming and target start at Java's default 0, so an unset value
	 * cannot be told apart from an explicit 0.
	 */
	private int fuJiaShuJu;
	private int keGuanBi;
	private int keNiming;
	private int target;
	private String zhuTu;

	public int getFuJiaShuJu()
	{
		return fuJiaShuJu;
	}

	public int getKeGuanBi()
	{
		return keGuanBi;
	}

	public int getKeNiming()
	{
		return keNiming;
	}

	public int getTarget()
	{
		return target;
	}

	public String getWebUrl()
	{
		return webUrl;
	}

	public String getZhuTu()
	{
		return zhuTu;
	}

	public void setFuJiaShuJu(int fuJiaShuJu)
	{
		this.fuJiaShuJu = fuJiaShuJu;
	}

	public void setKeGuanBi(int keGuanBi)
	{
		this.keGuanBi = keGuanBi;
	}

	public void setKeNiming(int keNiming)
	{
		this.keNiming = keNiming;
	}

	public void setTarget(int target)
	{
		this.target = target;
	}

	public void setWebUrl(String webUrl)
	{
		this.webUrl = webUrl;
	}

	public void setZhuTu(String zhuTu)
	{
		this.zhuTu = zhuTu;
	}

}
