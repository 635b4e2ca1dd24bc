/*
 * Summarises the current user's own page: a UserBean holding the profile, several counters, and
 * the two String arrays ganBianBuWei and zuoGuoBuWei. Each field is copied in and out through a
 * getter and setter pair with no derivation, so the handler must fill every counter it wants the
 * client to see; unset ints read as 0 and unset arrays as null.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

import com.ralvilor.mobileapp.db.entities.UserBean;

/**
 * 我的信息的简洁获取
 * 
 */
public class WoDeXinXiResponse extends CommonResponse
{
	private int daiJinQuanShu;
	private String[] ganBianBuWei;
	private int huaTiShu;// 话题数
	private int huoDongShu;
	/**
	 * weiDuXiaoXiShu is an unread count, while youWeiDuXinXi is a separate byte flag; the class
	 * does not keep them consistent, so a non-zero count with a zero flag is possible if the
	 * handler sets only one of them.
	 */
	private int weiDuXiaoXiShu;// 未读消息数

	private int weiDuZiXunHuiFuShu;
	private UserBean yongHuXingXi;
	private byte youWeiDuXinXi;
	private int yuYueShu;
	private int ziXunShu;
	private String[] zuoGuoBuWei;

	public int getDaiJinQuanShu()
	{
		return daiJinQuanShu;
	}

	public String[] getGanBianBuWei()
	{
		return ganBianBuWei;
	}

	public int getHuoDongShu()
	{
		return huoDongShu;
	}

	public int getWeiDuZiXunHuiFuShu()
	{
		return weiDuZiXunHuiFuShu;
	}

	public UserBean getYongHuXingXi()
	{
		return yongHuXingXi;
	}

	public byte getYouWeiDuXinXi()
	{
		return youWeiDuXinXi;
	}

	public int getYuYueShu()
	{
		return yuYueShu;
	}

	public int getZiXunShu()
	{
		return ziXunShu;
	}

	public int getHuaTiShu()
	{
		return huaTiShu;
	}

	public void setHuaTiShu(int huaTiShu)
	{
		this.huaTiShu = huaTiShu;
	}

	public String[] getZuoGuoBuWei()
	{
		return zuoGuoBuWei;
	}

	public void setDaiJinQuanShu(int daiJinQuanShu)
	{
		this.daiJinQuanShu = daiJinQuanShu;
	}

	public void setGanBianBuWei(String[] ganBianBuWei)
	{
		this.ganBianBuWei = ganBianBuWei;
	}

	public void setHuoDongShu(int huoDongShu)
	{
		this.huoDongShu = huoDongShu;
	}

	public void setWeiDuZiXunHuiFuShu(int weiDuZiXunHuiFuShu)
	{
		this.weiDuZiXunHuiFuShu = weiDuZiXunHuiFuShu;
	}

	public void setYongHuXingXi(UserBean yongHuXingXi)
	{
		this.yongHuXingXi = yongHuXingXi;
	}

	public void setYouWeiDuXinXi(byte youWeiDuXinXi)
	{
		this.youWeiDuXinXi = youWeiDuXinXi;
	}

	public void setYuYueShu(int yuYueShu)
	{
		this.yuYueShu = yuYueShu;
	}

	public void setZiXunShu(int ziXunShu)
	{
		this.ziXunShu = ziXunShu;
	}

	public void setZuoGuoBuWei(String[] zuoGuoBuWei)
	{
		this.zuoGuoBuWei = zuoGuoBuWei;
	}

	public int getWeiDuXiaoXiShu() {
		return weiDuXiaoXiShu;
	}

	public void setWeiDuXiaoXiShu(int weiDuXiaoXiShu) {
		this.weiDuXiaoXiShu = weiDuXiaoXiShu;
	}
}
