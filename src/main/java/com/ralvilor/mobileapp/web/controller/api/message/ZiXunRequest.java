/*
 * Request that adds uploaded Files, a text String, three more Strings and an int to CommonRequest,
 * with plain accessors and no validation.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

import java.io.File;

/**
 * 美容咨询
 * 
 */
public class ZiXunRequest extends CommonRequest
{
	/**
	 * The field is named file, but its accessors are getFiles and setFiles, so JavaBeans-style
	 * binding sees a property called files, not file.
	 */
	private File[] file; // 图片
	private String zhengWen; // 正文
	/**
	 * These three Strings start as empty strings rather than null, so an unset value reads as an
	 * empty string. A setter can still store null.
	 */
	private String qiWangChengShi = ""; // 期望城市
	private String gaiBianBuWei = ""; // 改变部位
	private int yiShengId; // 医生Id
	private String zuoGuoBuWei = ""; // 做过部位

	public File[] getFiles()
	{
		return file;
	}

	public String getGaiBianBuWei()
	{
		return gaiBianBuWei;
	}

	public String getQiWangChengShi()
	{
		return qiWangChengShi;
	}

	public int getYiShengId()
	{
		return yiShengId;
	}

	public String getZhengWen()
	{
		return zhengWen;
	}

	public String getZuoGuoBuWei()
	{
		return zuoGuoBuWei;
	}

	public void setFiles(File[] file)
	{
		this.file = file;
	}

	public void setGaiBianBuWei(String gaiBianBuWei)
	{
		this.gaiBianBuWei = gaiBianBuWei;
	}

	public void setQiWangChengShi(String qiWangChengShi)
	{
		this.qiWangChengShi = qiWangChengShi;
	}

	public void setYiShengId(int yiShengId)
	{
		this.yiShengId = yiShengId;
	}

	public void setZhengWen(String zhengWen)
	{
		this.zhengWen = zhengWen;
	}

	public void setZuoGuoBuWei(String zuoGuoBuWei)
	{
		this.zuoGuoBuWei = zuoGuoBuWei;
	}

}
