/*
 * Holds one summary entry of a 特卖 listing; TeMaiSouSuoV2Response returns an array of these, and
 * each field is filled and read through its matching setter and getter. The class does not extend
 * CommonResponse, so it carries none of the common response fields. Nothing here validates or
 * derives values: numeric fields left unset read as 0 and String fields as null.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

/**
 * 团购的简洁信息, 包含 ID, 关联的项目, 主图, 标题, 特卖价, 原价, 医院名称和地址, 剩余天数
 * 
 */
public class TeMaiJianJie
{
	private String biaoTi;
	private String diQu;
	private int fanLi;

	private String fuTu;

	private int id;

	private int kouChuJiFen;
	private int shengYuTianShu;
	/**
	 * shiTeMai is a byte rather than an int, so any value passed to setShiTeMai must fit in
	 * -128..127.
	 */
	private byte shiTeMai;
	/**
	 * teMaiJia and yuanJia are kept as Strings, so the price text is exactly what the caller
	 * passed in and no arithmetic is done here.
	 */
	private String teMaiJia;
	private int teMaiZhuangTai;
	/**
	 * xiangMu and yiYuan hold numeric references, while xiangMuMingCheng, yiYuanMingCheng and
	 * yiYuanDiZhi hold the matching display text; the class does not keep the two in step, so
	 * callers must set both.
	 */
	private int xiangMu;
	private String xiangMuMingCheng;
	private int yiYuan;
	private String yiYuanDiZhi;
	private String yiYuanMingCheng;
	private int yiYuYueShu;
	private String yuanJia;
	private int yuYueJin;

	private String zhuTu;

	public String getBiaoTi()
	{
		return biaoTi;
	}

	public String getDiQu()
	{
		return diQu;
	}

	public int getFanLi()
	{
		return fanLi;
	}

	public String getFuTu()
	{
		return fuTu;
	}

	public int getId()
	{
		return id;
	}

	public int getKouChuJiFen()
	{
		return kouChuJiFen;
	}

	public int getShengYuTianShu()
	{
		return shengYuTianShu;
	}

	public byte getShiTeMai()
	{
		return shiTeMai;
	}

	public String getTeMaiJia()
	{
		return teMaiJia;
	}

	public int getTeMaiZhuangTai()
	{
		return teMaiZhuangTai;
	}

	public int getXiangMu()
	{
		return xiangMu;
	}

	public String getXiangMuMingCheng()
	{
		return xiangMuMingCheng;
	}

	public int getYiYuan()
	{
		return yiYuan;
	}

	public String getYiYuanDiZhi()
	{
		return yiYuanDiZhi;
	}

	public String getYiYuanMingCheng()
	{
		return yiYuanMingCheng;
	}

	public int getYiYuYueShu()
	{
		return yiYuYueShu;
	}

	public String getYuanJia()
	{
		return yuanJia;
	}

	public int getYuYueJin()
	{
		return yuYueJin;
	}

	public String getZhuTu()
	{
		return zhuTu;
	}

	public void setBiaoTi(String biaoTi)
	{
		this.biaoTi = biaoTi;
	}

	public void setDiQu(String diQu)
	{
		this.diQu = diQu;
	}

	public void setFanLi(int fanLi)
	{
		this.fanLi = fanLi;
	}

	public void setFuTu(String fuTu)
	{
		this.fuTu = fuTu;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public void setKouChuJiFen(int kouChuJiFen)
	{
		this.kouChuJiFen = kouChuJiFen;
	}

	public void setShengYuTianShu(int shengYuTianShu)
	{
		this.shengYuTianShu = shengYuTianShu;
	}

	public void setShiTeMai(byte shiTeMai)
	{
		this.shiTeMai = shiTeMai;
	}

	public void setTeMaiJia(String teMaiJia)
	{
		this.teMaiJia = teMaiJia;
	}

	public void setTeMaiZhuangTai(int teMaiZhuangTai)
	{
		this.teMaiZhuangTai = teMaiZhuangTai;
	}

	public void setXiangMu(int xiangMu)
	{
		this.xiangMu = xiangMu;
	}

	public void setXiangMuMingCheng(String xiangMuMingCheng)
	{
		this.xiangMuMingCheng = xiangMuMingCheng;
	}

	public void setYiYuan(int yiYuan)
	{
		this.yiYuan = yiYuan;
	}

	public void setYiYuanDiZhi(String yiYuanDiZhi)
	{
		this.yiYuanDiZhi = yiYuanDiZhi;
	}

	public void setYiYuanMingCheng(String yiYuanMingCheng)
	{
		this.yiYuanMingCheng = yiYuanMingCheng;
	}

	public void setYiYuYueShu(int yiYuYueShu)
	{
		this.yiYuYueShu = yiYuYueShu;
	}

	public void setYuanJia(String yuanJia)
	{
		this.yuanJia = yuanJia;
	}

	public void setYuYueJin(int yuYueJin)
	{
		this.yuYueJin = yuYueJin;
	}

	public void setZhuTu(String zhuTu)
	{
		this.zhuTu = zhuTu;
	}

}
