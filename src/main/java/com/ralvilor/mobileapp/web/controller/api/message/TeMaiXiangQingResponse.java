/*
 * Bundles a 团购 detail reply: the TeMaiBean entity, its ShareInfo and doctor summaries, plus
 * display text and counts that the entity alone does not carry. Every field is set and read
 * through a plain getter and setter pair. Nothing is computed here, so the handler must fill
 * shengYuTianShu, xiangMuMingCheng and the hospital fields itself.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

import com.ralvilor.mobileapp.db.entities.ShareInfo;
import com.ralvilor.mobileapp.db.entities.TeMaiBean;

/**
 * 团购详情
 * 
 */
public class TeMaiXiangQingResponse extends CommonResponse
{
	private ShareInfo shareInfo; // 分享信息
	private int shengYuTianShu;
	private TeMaiBean teMai;
	private String xiangMuMingCheng;
	/**
	 * yiShengJianJies stays null when never set, so clients must handle a missing array as well as
	 * an empty one.
	 */
	private YiShengJianJie[] yiShengJianJies;
	/**
	 * yiShouCang is an int flag that stays 0 unless it is set.
	 */
	private int yiShouCang;
	private String yiYuanDiZhi;
	private String yiYuanMingCheng;

	public ShareInfo getShareInfo()
	{
		return shareInfo;
	}

	public int getShengYuTianShu()
	{
		return shengYuTianShu;
	}

	public TeMaiBean getTeMai()
	{
		return teMai;
	}

	public String getXiangMuMingCheng()
	{
		return xiangMuMingCheng;
	}

	public YiShengJianJie[] getYiShengJianJies()
	{
		return yiShengJianJies;
	}

	public int getYiShouCang()
	{
		return yiShouCang;
	}

	public String getYiYuanDiZhi()
	{
		return yiYuanDiZhi;
	}

	public String getYiYuanMingCheng()
	{
		return yiYuanMingCheng;
	}

	public void setShareInfo(ShareInfo shareInfo)
	{
		this.shareInfo = shareInfo;
	}

	public void setShengYuTianShu(int shengYuTianShu)
	{
		this.shengYuTianShu = shengYuTianShu;
	}

	public void setTeMai(TeMaiBean teMai)
	{
		this.teMai = teMai;
	}

	public void setXiangMuMingCheng(String xiangMuMingCheng)
	{
		this.xiangMuMingCheng = xiangMuMingCheng;
	}

	public void setYiShengJianJies(YiShengJianJie[] yiShengJianJies)
	{
		this.yiShengJianJies = yiShengJianJies;
	}

	public void setYiShouCang(int yiShouCang)
	{
		this.yiShouCang = yiShouCang;
	}

	public void setYiYuanDiZhi(String yiYuanDiZhi)
	{
		this.yiYuanDiZhi = yiYuanDiZhi;
	}

	public void setYiYuanMingCheng(String yiYuanMingCheng)
	{
		this.yiYuanMingCheng = yiYuanMingCheng;
	}

}
