/*
 * Response that puts a ZiXunBean entity, an array of ZiXunNeiRongItem, two String arrays, two
 * Strings, a byte and an int on top of CommonResponse. Each field has one getter and setter and
 * there is no logic.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

import com.ralvilor.mobileapp.db.entities.ZiXunBean;

public class ZiXunXiangQingResponse extends CommonResponse
{
	/**
	 * The accessors are getGanBianBuWei and setGanBianBuWei, so the bound property is
	 * ganBianBuWei, while ZiXunRequest spells its matching property gaiBianBuWei.
	 */
	private String[] ganBianBuWei; // 改变部位
	private ZiXunBean ziXun; // 主咨询条目
	/**
	 * All arrays here are stored by reference with no copy, and a null or empty array passes
	 * through unchanged.
	 */
	private ZiXunNeiRongItem[] ziXunNeiRongs; // 次级回答记录
	private String yiShengTouXiang; // 医生的头像
	private String yiShengXingMing; // 医生的姓名
	/**
	 * zanGuo is a byte, so it holds any value from -128 to 127 and reads 0 when unset. zanShu is
	 * stored separately and is never derived from it.
	 */
	private byte zanGuo; // 当前用户是否赞过此咨询
	private int zanShu; // 赞的数目
	private String[] zuoGuoBuWei; // 做过部位

	public String[] getGanBianBuWei()
	{
		return ganBianBuWei;
	}

	public String getYiShengTouXiang()
	{
		return yiShengTouXiang;
	}

	public String getYiShengXingMing()
	{
		return yiShengXingMing;
	}

	public byte getZanGuo()
	{
		return zanGuo;
	}

	public int getZanShu()
	{
		return zanShu;
	}

	public ZiXunBean getZiXun()
	{
		return ziXun;
	}

	public ZiXunNeiRongItem[] getZiXunNeiRongs()
	{
		return ziXunNeiRongs;
	}

	public String[] getZuoGuoBuWei()
	{
		return zuoGuoBuWei;
	}

	public void setGanBianBuWei(String[] ganBianBuWei)
	{
		this.ganBianBuWei = ganBianBuWei;
	}

	public void setYiShengTouXiang(String yiShengTouXiang)
	{
		this.yiShengTouXiang = yiShengTouXiang;
	}

	public void setYiShengXingMing(String yiShengXingMing)
	{
		this.yiShengXingMing = yiShengXingMing;
	}

	public void setZanGuo(byte zanGuo)
	{
		this.zanGuo = zanGuo;
	}

	public void setZanShu(int zanShu)
	{
		this.zanShu = zanShu;
	}

	public void setZiXun(ZiXunBean ziXun)
	{
		this.ziXun = ziXun;
	}

	public void setZiXunNeiRongs(ZiXunNeiRongItem[] ziXunNeiRongs)
	{
		this.ziXunNeiRongs = ziXunNeiRongs;
	}

	public void setZuoGuoBuWei(String[] zuoGuoBuWei)
	{
		this.zuoGuoBuWei = zuoGuoBuWei;
	}

}
