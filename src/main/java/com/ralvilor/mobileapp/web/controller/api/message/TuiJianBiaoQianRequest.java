/*
 * Carries the body text zhengWen from which tags are recommended, on top of CommonRequest's
 * fields.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

/**
 * 推荐标签的请求
 * 
 */
public class TuiJianBiaoQianRequest extends CommonRequest
{
	private String zhengWen;

	public String getZhengWen()
	{
		return zhengWen;
	}

	public void setZhengWen(String zhengWen)
	{
		this.zhengWen = zhengWen;
	}

}
