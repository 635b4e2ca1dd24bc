/*
 * Request that adds a java.io.File array, a String and an int to CommonRequest, with no
 * validation.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

import java.io.File;

public class ZiXunHuiFuRequest extends CommonRequest
{
	/**
	 * The array is stored by reference. Its accessors are getFile and setFile, matching the field
	 * name, whereas ZiXunRequest uses getFiles and setFiles.
	 */
	private File[] file; // 图片
	private String zhengWen; // 正文
	private int ziXunId; // 回复的目标咨询

	public String getZhengWen()
	{
		return zhengWen;
	}

	public int getZiXunId()
	{
		return ziXunId;
	}

	public void setZhengWen(String zhengWen)
	{
		this.zhengWen = zhengWen;
	}

	public void setZiXunId(int ziXunId)
	{
		this.ziXunId = ziXunId;
	}

	public File[] getFile()
	{
		return file;
	}

	public void setFile(File[] file)
	{
		this.file = file;
	}

}
