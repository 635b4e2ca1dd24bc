/*
 * Plain mutable bean of five ints, five Strings, one Date and one String array, with one getter
 * and setter per field and no logic. YongHuPingJiaLieBiaoResponse carries an array of these beans.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

import java.util.Date;

public class YongHuPingJiaBean
{
	private int id;
	private int manYiDu;
	private String neiRong;
	/**
	 * The Date is stored and returned by reference. A caller that later mutates the Date it passed
	 * in, or the one it got back, changes this bean's value too.
	 */
	private Date pingJiaShiJian;
	private int teMaiId;
	/**
	 * The array is also kept by reference with no copy, and a null or empty array is stored as
	 * given.
	 */
	private String[] tuPians;
	private int userId;
	private int yiShengId;
	private String yiShengTouXiang;
	private String yiShengXingMing;
	private String yongHuMing;
	private String yongHuTouXiang;

	public int getId()
	{
		return id;
	}

	public int getManYiDu()
	{
		return manYiDu;
	}

	public String getNeiRong()
	{
		return neiRong;
	}

	public Date getPingJiaShiJian()
	{
		return pingJiaShiJian;
	}

	public int getTeMaiId()
	{
		return teMaiId;
	}

	public String[] getTuPians()
	{
		return tuPians;
	}

	public int getUserId()
	{
		return userId;
	}

	public int getYiShengId()
	{
		return yiShengId;
	}

	public String getYiShengTouXiang()
	{
		return yiShengTouXiang;
	}

	public String getYiShengXingMing()
	{
		return yiShengXingMing;
	}

	public String getYongHuMing()
	{
		return yongHuMing;
	}

	public String getYongHuTouXiang()
	{
		return yongHuTouXiang;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public void setManYiDu(int manYiDu)
	{
		this.manYiDu = manYiDu;
	}

	public void setNeiRong(String neiRong)
	{
		this.neiRong = neiRong;
	}

	public void setPingJiaShiJian(Date pingJiaShiJian)
	{
		this.pingJiaShiJian = pingJiaShiJian;
	}

	public void setTeMaiId(int teMaiId)
	{
		this.teMaiId = teMaiId;
	}

	public void setTuPians(String[] tuPians)
	{
		this.tuPians = tuPians;
	}

	public void setUserId(int userId)
	{
		this.userId = userId;
	}

	public void setYiShengId(int yiShengId)
	{
		this.yiShengId = yiShengId;
	}

	public void setYiShengTouXiang(String yiShengTouXiang)
	{
		this.yiShengTouXiang = yiShengTouXiang;
	}

	public void setYiShengXingMing(String yiShengXingMing)
	{
		this.yiShengXingMing = yiShengXingMing;
	}

	public void setYongHuMing(String yongHuMing)
	{
		this.yongHuMing = yongHuMing;
	}

	public void setYongHuTouXiang(String yongHuTouXiang)
	{
		this.yongHuTouXiang = yongHuTouXiang;
	}

}
